/*
 * Drives the category tab of the main screen against a local fleet server. A plate search either
 * shows an alert or opens the category change panel, and a change is sent as a setjdb request. A
 * second test logs in without PARKING_LIST_VIEW and checks the tab's menu. Edits to the shared
 * server data are undone in finally blocks.
 */
package com.zenvino.observe;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import fleetserver.FleetServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AxisTest {

    private AxisFragment axis;

    /**
     * Types a plate, presses OK and waits for either an alert or the category panel; returns the
     * alert text, or null when the panel opened. The alert shadow is reset first so that an
     * earlier search's alert is not mistaken for this one.
     */
    private String search(String plate) throws Exception {
        ShadowAlertDialog.reset();
        axis.plateTF.setText(plate);
        axis.getView().findViewById(R.id.okPlateBtn).performClick();
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                || axis.changeCategoryLL.getVisibility() == View.VISIBLE);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        return shown == null ? null : ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void findsAVehicleByPlateAndChangesItsCategory() throws Exception {
        MainTabActivity main = (MainTabActivity) TestSupport.logIn("manager@fleet.test", "manager1");
        main.tabLayout.getTabAt(1).select();
        axis = (AxisFragment) main.getSupportFragmentManager().findFragmentByTag("AxisFragment");

        // The typed plate comes back upper-cased in each message, and each kind of rejection uses
        // its own string resource.
        assertEquals(main.getString(R.string.nodevicefound) + ": NOPE-1", search("nope-1"));
        assertEquals(main.getString(R.string.nohugodevicefound) + ": XYZ104", search("xyz104"));
        assertEquals(main.getString(R.string.nochangeavailable) + ": ABC-101", search("abc-101"));

        // No alert means the panel opened; its hit text shows the plate as ABC102, without the
        // typed hyphen, above its OBU.
        assertNull(search("abc-102"));
        assertEquals("ABC102\nOBU: OBU-0102\n\n" + main.getString(R.string.selectcategory), axis.deviceHitTV.getText().toString());
        assertEquals("J4", axis.jdbSelect.getSelectedItem());
        // Selects the first category, which the request asserted below records as J2 in place of
        // the current J4.
        axis.jdbSelect.setSelection(0);
        main.findViewById(R.id.changeCategoryBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends once the progress dialog is replaced. The finally puts the device back to
        // J4 even if the wait fails, because later tests share the server data.
        try {
            TestSupport.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        } finally {
            TestSupport.server().data().getAsJsonArray("devices").get(1).getAsJsonObject().addProperty("category", "J4");
        }

        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.successjdbmod), message.getText().toString());
        assertEquals(View.GONE, axis.changeCategoryLL.getVisibility());
        // The server records each call as its path plus JSON body, so the full string pins both
        // the endpoint and the chosen category.
        assertTrue(FleetServer.requests().contains(
                "/sl_fleet_form/auth/setjdb.jsp {\"obu\":\"OBU-0102\",\"licencePlate\":\"ABC102\",\"jdb\":\"J2\"}"));
    }

    /** On the Category tab the menu offers no Refresh or group chooser, and Parkings only with PARKING_LIST_VIEW. */
    @Test
    public void theCategoryTabsMenuOffersOnlyWhatWorksThere() throws Exception {
        JsonArray functions = TestSupport.server().data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("functions");
        // The function is removed only around the login and restored at once, so the menu must
        // reflect the rights fetched at login.
        functions.remove(new JsonPrimitive("PARKING_LIST_VIEW"));
        MainTabActivity main;
        try {
            main = (MainTabActivity) TestSupport.logIn("manager@fleet.test", "manager1");
        } finally {
            functions.add("PARKING_LIST_VIEW");
        }
        main.tabLayout.getTabAt(1).select();
        // Idling the main looper lets the tab change and the menu update run before the menu is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Menu menu = shadowOf(main).getOptionsMenu();
        assertFalse(menu.findItem(R.id.menu_parking_list).isVisible());
        assertFalse(menu.findItem(R.id.menu_refresh).isVisible());
        assertFalse(menu.findItem(R.id.menu_group).isVisible());
        assertTrue(menu.findItem(R.id.menu_change_password).isVisible());
    }
}
