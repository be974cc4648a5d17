package com.zenvino.observe;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void theLoginScreenGetsASessionFromTheServer() throws Exception {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.host(app);
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();

        login.emailTF.setText("manager@fleet.test");
        login.passTF.setText("manager1");
        login.privacyStatement.setChecked(true);
        login.loginBtn.performClick();
        TestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("session", null));
        assertEquals(MainTabActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
