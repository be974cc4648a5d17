// Stand-in of MaterialPreferencesLibrary (com.lb.material_preferences_library), written for this
// project: the base of the app's custom preference rows, a framework Preference.
package com.lb.material_preferences_library.custom_preferences;

import android.content.Context;
import android.util.AttributeSet;

public class Preference extends android.preference.Preference {

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
