/*
 * Tests the login screen against FleetServer through TestSupport's login, submit and wait helpers:
 * a successful login and what it stores in preferences, the screen chosen by the user's functions,
 * refusals and their toasts, remember-me and a stored session, and the forgotten-password dialog.
 * One test hooks a java.util.logging handler onto the OkHttp client logger to read the request
 * lines it writes. The failed-tries counters that the refusal test builds up on the server are
 * cleared in a finally block, because the server's data is used by later tests as well.
 */
package com.zenvino.observe;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenvino.observe.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void theLoginScreenGetsASessionFromTheServer() throws Exception {
        List<String> log = new ArrayList<>();
        Logger okHttp = Logger.getLogger("okhttp3.OkHttpClient");
        // The handler keeps only the message text of each log record. Flush and close have nothing
        // to do.
        Handler handler = new Handler() {
            @Override public void publish(LogRecord r) { log.add(r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // The handler is attached before logging in so that the login request's log line is
        // caught.
        okHttp.addHandler(handler);
        Activity main = TestSupport.logIn("manager@fleet.test", "manager1");

        assertNotNull(prefs().getString("session", null));
        // The stored functions must include CLIENT_AXIS_TAB, and that is the user who lands on
        // MainTabActivity_ below.
        assertTrue(prefs().getString("functions", "").contains("CLIENT_AXIS_TAB"));
        assertTrue(prefs().getString("group", "").contains("Trucks"));
        assertNotNull(prefs().getString("ports", null));
        assertEquals(MainTabActivity_.class, main.getClass());
        // RestClient logs its requests
        okHttp.removeHandler(handler);
        // OkHttp writes an outgoing request as a line beginning "--> POST", followed by the URL
        // containing the login path.
        assertTrue(log.stream().anyMatch(l -> l.startsWith("--> POST") && l.contains("v2/session/login")));
    }

    @Test
    public void aUserWithoutTheAxisTabLandsOnTheObservationScreen() throws Exception {
        // This user lacks the function that the main tab screen needs, so the login ends on the
        // observation screen.
        assertEquals(ObservationActivity_.class, TestSupport.logIn("driver@fleet.test", "driver1").getClass());
    }

    /** Types, ticks and presses login; returns the toast text once the answer has come. */
    private static String refused(LoginActivity_ login, String email, String password) throws Exception {
        // Resetting first makes the wait below stop at this submit's toast and not at one left
        // over from the previous call.
        ShadowToast.reset();
        TestSupport.submit(login, email, password);
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void refusedLoginsShowTheServersReasonAndAnUntickedPrivacyStatementStopsTheLogin() throws Exception {
        LoginActivity_ login = TestSupport.loginScreen();

        login.emailTF.setText("manager@fleet.test");
        login.passTF.setText("manager1");
        // With the privacy box unticked, pressing login shows an alert instead of sending the
        // credentials.
        login.privacyStatement.setChecked(false);
        login.loginBtn.performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.privacy_statement_alert),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After idling, no activity has been started: the login went no further.
        assertNull(shadowOf(login).peekNextStartedActivity());

        assertEquals(login.getString(R.string.error_blocked_login), refused(login, "blocked@fleet.test", "blocked1"));
        try {
            // Two wrong passwords are each refused as invalid. The third gets the too-many-tries
            // message, and after that even the correct password is refused.
            assertEquals(login.getString(R.string.error_invalid_login), refused(login, "manager@fleet.test", "wrong"));
            assertEquals(login.getString(R.string.error_invalid_login), refused(login, "manager@fleet.test", "wrong"));
            assertEquals(login.getString(R.string.error_too_many_tries), refused(login, "manager@fleet.test", "wrong"));
            assertEquals(login.getString(R.string.error_too_many_tries), refused(login, "manager@fleet.test", "manager1"));
        } finally {
            // Every user's failedTries is removed even if an assertion fails, so later logins
            // against the same server data are not blocked.
            for (JsonElement u : TestSupport.server().data().getAsJsonArray("users")) {
                ((JsonObject) u).remove("failedTries");
            }
        }
        // No refused attempt may have stored a session.
        assertNull(prefs().getString("session", null));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    private static String dialogTitle() {
        // Reads the title view of the latest AppCompat dialog. A dialog without a title would make
        // this a NullPointerException.
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        return title.getText().toString();
    }

    @Test
    public void rememberMeFillsTheFieldsAndAStoredSessionSkipsTheLoginScreen() throws Exception {
        LoginActivity_ login = TestSupport.loginScreen();
        login.rememberCB.setChecked(true);
        TestSupport.submit(login, "driver@fleet.test", "driver1");
        // Waiting for the started activity means the login, and the remembering that comes with
        // it, has finished.
        TestSupport.await(() -> shadowOf(login).getNextStartedActivity() != null);

        // A fresh login screen that finds the stored session starts the observation screen at once
        // and finishes itself.
        LoginActivity_ again = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        assertEquals(ObservationActivity_.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());

        // Once the session is removed, the next login screen stays open, with the remembered
        // fields and both boxes ticked.
        prefs().edit().remove("session").apply();
        LoginActivity_ back = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        assertNull(shadowOf(back).getNextStartedActivity());
        assertEquals("driver@fleet.test", back.emailTF.getText().toString());
        assertEquals("driver1", back.passTF.getText().toString());
        assertTrue(back.rememberCB.isChecked());
        assertTrue(back.privacyStatement.isChecked());
    }

    @Test
    public void theForgottenPasswordRequestTellsAKnownFromAnUnknownAddress() throws Exception {
        LoginActivity_ login = TestSupport.loginScreen();
        // The first address is known to the server and the second is not, and each is expected to
        // get its own dialog title.
        for (String email : new String[]{"driver@fleet.test", "nobody@fleet.test"}) {
            login.emailTF.setText(email);
            login.forgottenPasswordBtn.performClick();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The wait needs a new AlertDialog that is not the confirmation that was just clicked,
            // because that confirmation stays the latest dialog until the reply comes.
            TestSupport.await(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertEquals(login.getString(email.startsWith("driver") ? R.string.forgotten_password_success
                    : R.string.forgotten_password_failure), dialogTitle());
            // The result dialog is dismissed before the next address is tried.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
