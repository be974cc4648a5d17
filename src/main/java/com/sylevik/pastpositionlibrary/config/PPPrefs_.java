/*
 * Reads and writes the markerVisibility boolean in the private shared preferences file named
 * PPPrefs. The outer class gives a field for reading it, and edit() returns an editor bound to the
 * same file for writing it.
 */
package com.sylevik.pastpositionlibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class PPPrefs_ extends SharedPreferencesHelper {
    public PPPrefs_(Context context) {
        super(context.getSharedPreferences("PPPrefs", Context.MODE_PRIVATE));
    }

    public BooleanPrefField markerVisibility() {
        // Reads as false until a value has been stored under this key.
        return booleanField("markerVisibility", false);
    }

    public PPPrefsEditor_ edit() {
        return new PPPrefsEditor_(getSharedPreferences());
    }

    public static final class PPPrefsEditor_ extends EditorHelper<PPPrefsEditor_> {
        PPPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<PPPrefsEditor_> markerVisibility() {
            // Uses the same key as the reader above, so a value written through this editor field
            // is what markerVisibility() returns afterwards.
            return booleanField("markerVisibility");
        }
    }
}
