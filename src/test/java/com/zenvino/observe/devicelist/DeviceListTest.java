package com.zenvino.observe.devicelist;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenvino.observe.DeviceDetailsActivity;
import com.zenvino.observe.MainTabActivity_;
import com.zenvino.observe.R;
import com.zenvino.observe.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device list overlay opened from the map's menu. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @Test
    public void theListShowsTheDevicesByGroupAndNameAndOpensADevicesDetails() throws Exception {
        MainTabActivity_ main = (MainTabActivity_) TestSupport.logIn("manager@fleet.test", "manager1");
        TestSupport.await(() -> main.getDeviceList() != null);
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.menu_vis));
        TestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag(DeviceListFragment.TAG) != null
                && ((DeviceListFragment) main.getSupportFragmentManager().findFragmentByTag(DeviceListFragment.TAG)).listView.getWrappedList().getAdapter().getCount() > 0);
        DeviceListFragment fragment = (DeviceListFragment) main.getSupportFragmentManager().findFragmentByTag(DeviceListFragment.TAG);
        ListAdapter adapter = fragment.listView.getWrappedList().getAdapter();
        List<String> names = new ArrayList<>();
        View vanRow = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, fragment.listView.getWrappedList());
            TextView name = row.findViewById(R.id.devicelist_item_name_text_view);
            names.add(name.getText().toString());
            if ("Van 1".equals(name.getText().toString())) vanRow = row;
        }
        assertEquals(List.of("Truck 1", "Trailer 4", "Truck 1", "Truck 2", "Van 1", "Truck 1", "Truck 2", "Trailer 4", "Van 1"), names);

        vanRow.findViewById(R.id.devicelist_item_settings_button).performClick();

        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(103, new JSONObject(details.getStringExtra("device")).getInt("deviceId"));
    }
}
