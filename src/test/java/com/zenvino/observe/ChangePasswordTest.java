/*
 * Opens the change-password screen from the driver's menu and walks its checks in order. An empty
 * field, a mismatched repeat, a short password and a wrong old password each give their own toast.
 * Only a valid change reaches the stored password on the local fleet server, and the password is
 * set back afterwards.
 */
package com.zenvino.observe;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /**
     * Fills the three fields, presses the button and returns the toast that follows. Resetting the
     * toast first keeps an earlier toast from ending the wait at once.
     */
    private static String change(Activity screen, String old, String password, String again) throws Exception {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.oldpassword)).setText(old);
        ((EditText) screen.findViewById(R.id.newpassword)).setText(password);
        ((EditText) screen.findViewById(R.id.newpasswordreenter)).setText(again);
        screen.findViewById(R.id.changePasswordBtn).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theMenuOpensTheFormWhichChecksTheFieldsAndThenAsksTheServer() throws Exception {
        Activity main = TestSupport.logIn("driver@fleet.test", "driver1");
        // Discards the activity the login itself started, so the next started activity read below
        // is the one the menu opens.
        shadowOf(main).getNextStartedActivity();
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.menu_change_password));
        Activity screen = Robolectric.buildActivity(ChangePasswordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // A new password of a single space counts as an empty field.
        assertEquals(screen.getString(R.string.all_fields_required), change(screen, "driver1", " ", "secret2"));
        assertEquals(screen.getString(R.string.repeat_password_not_equal), change(screen, "driver1", "secret2", "secret3"));
        assertEquals(screen.getString(R.string.password_too_short), change(screen, "driver1", "short", "short"));
        assertEquals(screen.getString(R.string.wrong_password), change(screen, "wrong1", "secret2", "secret2"));
        JsonObject driver = null;
        for (JsonElement u : TestSupport.server().data().getAsJsonArray("users")) {
            // Keeps the last user whose email matches, holding the server's own JSON object so the
            // change can be checked and undone.
            driver = "driver@fleet.test".equals(((JsonObject) u).get("email").getAsString()) ? (JsonObject) u : driver;
        }
        try {
            assertEquals(screen.getString(R.string.change_password_success), change(screen, "driver1", "secret2", "secret2"));
            assertEquals("secret2", driver.get("password").getAsString());
        } finally {
            driver.addProperty("password", "driver1");
        }
    }
}
