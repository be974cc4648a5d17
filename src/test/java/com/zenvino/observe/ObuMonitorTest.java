/*
 * Covers the OBU monitor: the third main tab lists the OBU devices with their status icons, a row
 * opens the device screen, and the refresh menu item fetches it again. openObuTab logs in and
 * fills the shared main and list fields, so it must run before openDevice. The server's device
 * data is changed for a refresh and restored in finally blocks, because later tests read the same
 * data.
 */
package com.zenvino.observe;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.google.gson.JsonElement;

import fleetserver.FleetServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObuMonitorTest {

    private MainTabActivity main;
    private ListFragment list;

    private void openObuTab() throws Exception {
        main = (MainTabActivity) TestSupport.logIn("manager@fleet.test", "manager1");
        // The OBU list is the third tab, at index 2, and its fragment is found by tag once that
        // tab is selected.
        main.tabLayout.getTabAt(2).select();
        list = (ListFragment) main.getSupportFragmentManager().findFragmentByTag("ObuMonitorListFragment");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private ObuMonitorActivity openDevice(int position) {
        ListView lv = list.getListView();
        // The row view is built from the adapter and passed to the item click, just as a real tap
        // would supply it.
        View row = lv.getAdapter().getView(position, null, lv);
        lv.performItemClick(row, position, position);
        // The started intent is taken off the queue, so it can be taken only once per opened
        // device.
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ObuMonitorActivity.class, next).setup().get();
    }

    private static void refresh(ObuMonitorActivity obu) {
        Menu menu = shadowOf(obu).getOptionsMenu();
        // Runs the first options-menu item, which on this screen is the refresh.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
    }

    @Test
    public void listsTheObuDevicesWithStatusesAndShowsAndRefreshesOne() throws Exception {
        openObuTab();
        // The adapter is set only once the server's reply has arrived.
        TestSupport.await(() -> list.getListAdapter() != null);
        ListAdapter adapter = list.getListAdapter();
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, list.getListView());
        assertEquals("Truck 2 - ABC102", text(row, R.id.device_header));
        assertEquals("J4", text(row, R.id.device_jdb));
        // The status icon is checked by the drawable resource it was made from: an error for the
        // second device and OK for the first.
        assertEquals(R.drawable.status_error, shadowOf(((ImageView) row.findViewById(R.id.device_obu_ok)).getDrawable()).getCreatedFromResId());
        row = adapter.getView(0, null, list.getListView());
        assertEquals(R.drawable.status_ok, shadowOf(((ImageView) row.findViewById(R.id.device_obu_ok)).getDrawable()).getCreatedFromResId());

        ObuMonitorActivity obu = openDevice(1);
        assertEquals("OBU-0102", text(obu.getWindow().getDecorView(), R.id.tv_obuId));
        assertEquals(obu.getString(R.string.balance_low), text(obu.getWindow().getDecorView(), R.id.tv_balance));
        assertEquals(obu.getString(R.string.changemode_obu), text(obu.getWindow().getDecorView(), R.id.tv_changemode));
        // The GPS signal row is hidden for this device, whose stored signal is -1.
        assertEquals(View.GONE, obu.findViewById(R.id.row_gpssignal).getVisibility());

        TestSupport.device(102).addProperty("balanceStatus", "2");
        // A changed balance and a restored signal must both show after the refresh.
        TestSupport.device(102).addProperty("gpsSignal", 3);   // the GPS signal is back
        int asked = FleetServer.requests().size();
        try {
            refresh(obu);
            // The new balance text marks the moment the refreshed reply has been applied.
            TestSupport.await(() -> obu.getString(R.string.balance_empty).equals(text(obu.getWindow().getDecorView(), R.id.tv_balance)));
        } finally {
            TestSupport.device(102).addProperty("balanceStatus", "low");
            TestSupport.device(102).addProperty("gpsSignal", -1);
        }
        // With a signal present again, the GPS row becomes visible.
        assertEquals(View.VISIBLE, obu.findViewById(R.id.row_gpssignal).getVisibility());
        assertEquals(View.GONE, obu.findViewById(R.id.general_toolbar_progress_bar).getVisibility());
        // The refresh request is the device list request that asks for OBU devices only.
        assertTrue(FleetServer.requests().subList(asked, FleetServer.requests().size()).stream()
                .anyMatch(r -> r.startsWith("/sl_fleet_form/auth/getdevicelistref.jsp ") && r.contains("\"only_obu\":true")));
    }

    @Test
    public void anErrorReplyStopsTheProgressIndicators() throws Exception {
        openObuTab();
        TestSupport.await(() -> list.getListAdapter() != null);
        ObuMonitorActivity obu = openDevice(1);
        // The list's parent is the container that is hidden while the list is loading.
        View listContainer = (View) list.getListView().getParent();
        JsonElement odometer = TestSupport.device(101).remove("odometer"); // the server fails on it
        try {
            refresh(obu);
            // The progress bar is shown right after the refresh because the reply arrives
            // asynchronously.
            assertEquals(View.VISIBLE, obu.findViewById(R.id.general_toolbar_progress_bar).getVisibility());
            // Leaving the tab and coming back starts a reload of the list, and its container stays
            // hidden until that reload ends.
            main.tabLayout.getTabAt(0).select();
            main.tabLayout.getTabAt(2).select();
            assertEquals(View.GONE, listContainer.getVisibility());
            // The error reply must clear both the toolbar progress on the device screen and the
            // list's hidden state.
            TestSupport.await(() -> obu.findViewById(R.id.general_toolbar_progress_bar).getVisibility() == View.GONE
                    && listContainer.getVisibility() == View.VISIBLE);
        } finally {
            TestSupport.device(101).add("odometer", odometer);
        }
        // After the failed refresh the device screen still shows the data it loaded before.
        assertEquals("OBU-0102", text(obu.getWindow().getDecorView(), R.id.tv_obuId));
    }
}
