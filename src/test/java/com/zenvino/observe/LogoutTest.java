package com.zenvino.observe;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private static String session() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("session", null);
    }

    /** Waits for the login screen and checks that the local session is gone. */
    private static void backOnTheLoginScreen(Activity main) throws Exception {
        TestSupport.await(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && LoginActivity_.class.getName().equals(next.getComponent().getClassName());
        });
        assertNull(session());
        assertNull(PreferenceManager.getDefaultSharedPreferences(main).getString("selected_group", null));
    }

    @Test
    public void theConfirmedMenuLogoutEndsTheSessionOnTheServerToo() throws Exception {
        Activity main = TestSupport.logIn("manager@fleet.test", "manager1");
        String token = session();
        shadowOf(main).getNextStartedActivity();

        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.menu_logout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backOnTheLoginScreen(main);

        HttpURLConnection ports = (HttpURLConnection) new URL(BuildConfig.PROXY_API_BASE_SCHEME + "://127.0.0.1:"
                + BuildConfig.PROXY_API_BASE_PORT + "/proxy/services/v2/ports/get").openConnection();
        ports.setRequestProperty("token", token);
        assertEquals(401, ports.getResponseCode());
    }

    @Test
    public void aSessionTheServerNoLongerAcceptsLeadsBackToTheLoginScreen() throws Exception {
        Activity main = TestSupport.logIn("manager@fleet.test", "manager1");
        shadowOf(main).getNextStartedActivity();
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("session", "expired").apply();

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        backOnTheLoginScreen(main);
    }
}
