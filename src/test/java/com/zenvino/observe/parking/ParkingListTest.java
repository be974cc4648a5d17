package com.zenvino.observe.parking;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvino.observe.R;
import com.zenvino.observe.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import fleetserver.FleetServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkingListTest {

    @Test
    public void runningAndClosedParkingsPageFilterAndStop() throws Exception {
        Activity main = TestSupport.logIn("manager@fleet.test", "manager1");
        FleetServer server = TestSupport.server();
        JsonArray parkings = server.data().getAsJsonArray("parkings");
        JsonArray kept = parkings.deepCopy();
        try {
            for (int i = 0; i < 8; i++) {
                JsonObject p = parkings.get(2).getAsJsonObject().deepCopy();
                p.addProperty("transactionId", "tx-page-" + i);
                p.addProperty("parkingStart", p.get("parkingStart").getAsLong() - 60_000 * (i + 1));
                parkings.add(p);
            }
            main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.menu_parking_list));
            TestSupport.await(() -> rows(main) != null && rows(main).getAdapter().getItemCount() == 1);
            RecyclerView rows = rows(main);
            assertTrue(shows(rows, "XYZ-103"));
            // a row spans the list, so its values show whole
            assertEquals(rows.getWidth(), rows.getChildAt(0).getWidth());

            // a parking the server no longer runs is refused; the running one stops and leaves the tab
            JsonObject running = parkings.get(0).getAsJsonObject();
            running.addProperty("status", "CLOSED");
            stop(rows);
            TestSupport.await(() -> shows(main.getWindow().getDecorView(), main.getString(R.string.parking_stop_failure)));
            running.addProperty("status", "RUNNING");
            stop(rows);
            TestSupport.await(() -> shows(main.getWindow().getDecorView(), main.getString(R.string.parking_stop_success)));
            assertEquals("CLOSED", running.get("status").getAsString());
            TestSupport.await(() -> rows.getAdapter().getItemCount() == 0 && main.findViewById(R.id.empty_layout).isShown());

            // closed tab: a page of 8, the next page on scrolling to its end
            FleetServer.requests().clear();
            ((TabLayout) main.findViewById(R.id.parkinglist_container).findViewById(R.id.tab_layout)).getTabAt(1).select();
            TestSupport.await(() -> rows.getAdapter().getItemCount() == 8);
            rows.scrollBy(0, 100_000);
            TestSupport.await(() -> rows.getAdapter().getItemCount() == 12);
            assertTrue(TestSupport.requestsWith("\"limitFirst\":8,\"limitCount\":8") > 0);

            // filter by plate, then by plate and today's interval
            ((EditText) main.findViewById(R.id.licence_plate_search_view)).setText("abc-101");
            main.findViewById(R.id.do_function_btn).performClick();
            TestSupport.await(() -> rows.getAdapter().getItemCount() == 2);
            assertTrue(shows(rows, "ABC-101") && !shows(rows, "XYZ-103"));
            main.findViewById(R.id.today).performClick();
            main.findViewById(R.id.do_function_btn).performClick();
            TestSupport.await(() -> FleetServer.requests().stream().anyMatch(r -> r.contains("parkingStartMin") && r.contains("abc-101"))
                    && main.findViewById(R.id.empty_layout).isShown());
        } finally {
            server.data().add("parkings", kept);
        }
    }

    private static void stop(RecyclerView rows) {
        rows.getChildAt(0).findViewById(R.id.parking_stop).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static RecyclerView rows(Activity main) {
        ParkingListFragment f = (ParkingListFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.parkinglist_container);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.container_recycler_view);
    }

    /** Whether a visible view under v shows the text. */
    private static boolean shows(View v, String text) {
        ArrayList<View> found = new ArrayList<>();
        v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
