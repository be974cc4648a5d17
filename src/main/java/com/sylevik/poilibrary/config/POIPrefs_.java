/*
 * Typed access to the private "POIPrefs" SharedPreferences file through AndroidAnnotations
 * helpers, with one key per POIPrefs entry. Reads go through the field getters, which fall back to
 * false and 0. Writes go through edit(), whose editor fields are chained and then applied
 * together.
 */
package com.sylevik.poilibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class POIPrefs_ extends SharedPreferencesHelper {
    public POIPrefs_(Context context) {
        super(context.getSharedPreferences("POIPrefs", Context.MODE_PRIVATE));
    }

    public POIPrefsEditor_ edit() {
        return new POIPrefsEditor_(getSharedPreferences());
    }

    public BooleanPrefField poiVisibility() {
        return booleanField("poiVisibility", false);
    }

    public IntPrefField selectedPOIGroup() {
        // 0 is only the read default; POIDao checks exists() to tell an unset key from a saved
        // value, and stores -1 for all groups.
        return intField("selectedPOIGroup", 0);
    }

    /**
     * Builder-style editor: each field method returns this editor, so several puts can be chained
     * before apply.
     */
    public static final class POIPrefsEditor_ extends EditorHelper<POIPrefsEditor_> {
        POIPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<POIPrefsEditor_> poiVisibility() {
            return booleanField("poiVisibility");
        }

        public IntPrefEditorField<POIPrefsEditor_> selectedPOIGroup() {
            return intField("selectedPOIGroup");
        }
    }
}
