package com.zenvino.observe;

import android.view.Menu;

import com.zenvino.observe.model.Function;

/**
 * The main screen of users without the category-change tab: the live map alone.
 */
public class ObservationActivity extends AbstractMainActivity {

    protected void onAfterViews() {
        setToolbars();
        // A restored activity gets its map fragment back from the fragment manager.
        mapFragment = (CommonMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_content);
        if (mapFragment == null) {
            if (permissionHelper.hasUserFunction(Function.GOOGLE_MAP)) {
                mapFragment = GoogleMapFragment_.builder().build();
            } else {
                mapFragment = OsmdroidFragment_.builder().build();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.map_content, mapFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The map fragment adds its own items and sets up these (group, documents, parking list).
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
