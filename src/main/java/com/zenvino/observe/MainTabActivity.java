package com.zenvino.observe;

import android.preference.PreferenceManager;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.zenvino.observe.event.OnSelectedObuMonitorTabEvent;
import com.zenvino.observe.model.Function;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen of users with the CLIENT_AXIS_TAB function: the live map, the vehicle category
 * change and the OBU monitor, one tab each.
 */
public class MainTabActivity extends ObservationActivity implements TabLayout.OnTabSelectedListener {

    private static final int MAP_TAB = 0;
    private static final int OBU_MONITOR_TAB = 2;

    protected TabLayout tabLayout;

    private Fragment[] tabFragments;

    @Override
    protected void onAfterViews() {
        super.onAfterViews();
        FragmentManager fm = getSupportFragmentManager();
        Fragment axisFragment = fm.findFragmentByTag("AxisFragment");
        Fragment obuMonitorFragment = fm.findFragmentByTag("ObuMonitorListFragment");
        if (axisFragment == null) {
            axisFragment = AxisFragment_.builder().build();
            obuMonitorFragment = ObuMonitorListFragment_.builder().build();
            fm.beginTransaction()
                    .add(R.id.tab_content, axisFragment, "AxisFragment")
                    .add(R.id.tab_content, obuMonitorFragment, "ObuMonitorListFragment")
                    .commit();
        }
        tabFragments = new Fragment[]{mapFragment, axisFragment, obuMonitorFragment};

        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_map));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_axis));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_obu_monitor));
        showTab(tabLayout.getSelectedTabPosition());
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * Shows the tab's fragment and hides the others (their views and their menu items).
     */
    private void showTab(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            if (i == position) {
                ft.show(tabFragments[i]);
            } else {
                ft.hide(tabFragments[i]);
            }
        }
        ft.commit();
    }

    /**
     * A hidden map fragment gets no menu calls: the group chooser and Refresh, which work through
     * it, show on its tab only, and Documents and Parkings follow its rules on every tab.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean created = super.onCreateOptionsMenu(menu);
        boolean mapTab = tabLayout.getSelectedTabPosition() == MAP_TAB;
        menu.findItem(R.id.menu_group).setVisible(mapTab);
        menu.findItem(R.id.menu_refresh).setVisible(mapTab);
        menu.findItem(R.id.menu_documents).setVisible(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("hasUserDocuments", false));
        menu.findItem(R.id.menu_parking_list).setVisible(permissionHelper.hasUserFunction(Function.PARKING_LIST_VIEW));
        return created;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTab(tab.getPosition());
        // The OBU monitor loads its list only when its tab is chosen.
        if (tab.getPosition() == OBU_MONITOR_TAB) {
            EventBus.getDefault().post(new OnSelectedObuMonitorTabEvent());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
