package com.zenvino.observe;

import android.content.SharedPreferences;

import com.zenvino.observe.functions.CommonFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void aNewAppVersionRunsTheCleanUpsOnceAndDropsTheStoredSession() throws Exception {
        SharedPreferences prefs = TestSupport.prefs();
        int version = CommonFunctions.getVersionCode(RuntimeEnvironment.getApplication());
        prefs.edit().putString("session", "from-the-old-version").putString("selected_group", "1")
                .putString("group", "{\"groups\":[{\"groupId\":7,\"groupName\":\"\"}]}")
                .putInt("beforeUpdateVersionCode", version - 1).apply();

        LoginActivity_ login = TestSupport.loginScreen();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(prefs.getString("session", null));
        assertNull(prefs.getString("selected_group", null));
        assertTrue(prefs.getString("group", "").contains(login.getString(R.string.general_na)));
        assertEquals(256, prefs.getInt("map_resolution", 0));
        assertEquals(version, prefs.getInt("beforeUpdateVersionCode", 0));

        prefs.edit().putString("session", "of-this-version").putString("selected_group", "1").apply();
        LoginActivity_ again = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        assertEquals(ObservationActivity_.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", prefs.getString("selected_group", null));
    }
}
