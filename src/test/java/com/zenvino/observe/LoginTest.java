package com.zenvino.observe;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void theLoginScreenGetsASessionFromTheServer() throws Exception {
        Activity main = TestSupport.logIn("manager@fleet.test", "manager1");

        assertNotNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("session", null));
        assertEquals(MainTabActivity_.class, main.getClass());
    }
}
