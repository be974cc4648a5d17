/*
 * Declares one boolean preference, markerVisibility, kept in a shared preferences store.
 */
package com.sylevik.pastpositionlibrary.config;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * PreferencesName : PPPrefs
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface PPPrefs {

    boolean markerVisibility();

}
