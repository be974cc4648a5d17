package com.zenvino.observe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Android half of the build: aapt's table, the generated R classes and Robolectric agree. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appResourcesResolveThroughTheGeneratedR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(com.sylevik.places.R.string.app_name, R.string.app_name);
        assertEquals("Observe", context.getString(com.sylevik.places.R.string.app_name));
        context.setTheme(R.style.AppTheme);
        TypedArray a = context.obtainStyledAttributes(new int[] {R.attr.colorPrimary});
        assertTrue(a.hasValue(0));
        a.recycle();
    }
}
