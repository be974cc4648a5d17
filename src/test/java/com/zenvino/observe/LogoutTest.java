/*
 * Checks both ways back to the login screen after logging in: the confirmed logout from the menu,
 * which must also end the session on the server and clear the stored group, and a stored session
 * that the server no longer accepts. Each test first takes the intent queued by the login itself,
 * so the wait in backOnTheLoginScreen can only see an intent started later.
 */
package com.zenvino.observe;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.zenvino.observe.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /** Waits for the login screen and checks that the local session is gone. */
    private static void backOnTheLoginScreen(Activity main) throws Exception {
        // Only an intent that names LoginActivity_ ends the wait; any other started activity keeps
        // it polling.
        TestSupport.await(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && LoginActivity_.class.getName().equals(next.getComponent().getClassName());
        });
        assertNull(prefs().getString("session", null));
    }

    @Test
    public void theConfirmedMenuLogoutEndsTheSessionOnTheServerToo() throws Exception {
        Activity main = TestSupport.logIn("manager@fleet.test", "manager1");
        String token = prefs().getString("session", null);
        // The intent left over from the login is taken off the queue here.
        shadowOf(main).getNextStartedActivity();
        // A selected group is stored first so that the logout can be shown to remove it.
        prefs().edit().putString("selected_group", "{\"groupId\":2}").apply();

        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.menu_logout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backOnTheLoginScreen(main);
        assertNull(prefs().getString("selected_group", null));

        // The old token is sent straight to the proxy's ports service, and a 401 shows the server
        // no longer accepts the session.
        HttpURLConnection ports = (HttpURLConnection) new URL(BuildConfig.PROXY_API_BASE_SCHEME + "://127.0.0.1:"
                + BuildConfig.PROXY_API_BASE_PORT + "/proxy/services/v2/ports/get").openConnection();
        ports.setRequestProperty("token", token);
        assertEquals(401, ports.getResponseCode());
    }

    @Test
    public void aSessionTheServerNoLongerAcceptsLeadsBackToTheLoginScreen() throws Exception {
        Activity main = TestSupport.logIn("manager@fleet.test", "manager1");
        shadowOf(main).getNextStartedActivity();
        // The stored token is replaced with a value the server does not know.
        prefs().edit().putString("session", "expired").apply();

        // A pause followed by a resume makes the screen use the stored session again, and the
        // refused reply sends it back to login.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        backOnTheLoginScreen(main);
    }
}
