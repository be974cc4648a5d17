/*
 * Wraps a private SharedPreferences file that holds the park zone visibility flag. Reads go
 * through parkZoneVisibility(), which returns a field bound to the key with a false default.
 * Writes go through edit(), whose editor exposes a field for the same key and returns itself so
 * calls can be chained.
 */
package com.sylevik.parkzone.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class ParkZonePrefs_ extends SharedPreferencesHelper {

    private final static String FILE_NAME = "ParkZonePrefs";

    public ParkZonePrefs_(Context context) {
        super(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
    }

    /**
     * Each call builds a new editor over the same preferences object.
     */
    public ParkZonePrefsEditor_ edit() {
        return new ParkZonePrefsEditor_(getSharedPreferences());
    }

    public BooleanPrefField parkZoneVisibility() {
        return booleanField("parkZoneVisibility", false);
    }

    public static final class ParkZonePrefsEditor_ extends EditorHelper<ParkZonePrefsEditor_> {

        ParkZonePrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * This key string must match the one in parkZoneVisibility() above, or reads and writes
         * use different entries.
         */
        public BooleanPrefEditorField<ParkZonePrefsEditor_> parkZoneVisibility() {
            return booleanField("parkZoneVisibility");
        }
    }
}
