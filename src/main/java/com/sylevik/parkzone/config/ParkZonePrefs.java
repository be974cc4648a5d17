/*
 * Declares one stored boolean preference for park zone visibility, which reads false until it is
 * written.
 */
package com.sylevik.parkzone.config;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface ParkZonePrefs {

    @DefaultBoolean(false)
    boolean parkZoneVisibility();
}
