/*
 * Opens device details for truck 102, which has no ODOMETER port, and asks for the recent history.
 * It types an odometer reading into the dialog, then opens the activity that history starts. It
 * checks the request body and the single drive listed, whose odometer counts on from the reading.
 */
package com.zenvino.observe;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.zenvino.observe.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The e-logbook of the last 24 hours from device details. */
@RunWith(RobolectricTestRunner.class)
public class RecentHistoryTest {

    @Test
    public void aDeviceWithoutOdometerPortAsksForTheReadingAndListsTheDayFromIt() throws Exception {
        // Truck 2 has no ODOMETER port
        DeviceDetailsActivity details = LocationHistoryTest.details(102);
        assertNull(LocationHistoryTest.click(details, "location_recent_history"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.odometerEdit)).setText("5000");
        // Confirming the dialog leads to a started activity, which the next line waits for.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(details).peekNextStartedActivity() != null);

        Activity recent = Robolectric.buildActivity(RecentHistoryActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        // Idling lets the history request and the drawing of its answer finish before anything is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject body = TestSupport.lastBody("gethistorylocation");
        assertEquals(5000, body.getInt("odometer"));
        // The requested span must be 24 hours, within a one-minute tolerance.
        assertEquals(24 * 3600_000L, body.getLong("to") - body.getLong("from"), 60_000);
        // one drive in the last day, its odometer counted on from the reading
        assertEquals(1, LocationHistoryTest.routeLabels(recent).size());
        boolean odometer = false;
        for (TextView t : TestSupport.views(recent.findViewById(R.id.recent_history_linear_layout), TextView.class)) {
            // The pattern accepts 5000.0 to 5099.9 km, with either a dot or a comma as the decimal
            // mark, so any locale passes.
            odometer |= t.getText().toString().matches("50\\d\\d[.,]\\d km");
        }
        assertTrue(odometer);
    }
}
