/*
 * Declares a Realm library module that includes every model class of this library.
 */
package com.sylevik.parkzone.config;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, allClasses = true)
public class ParkZoneLibraryRealmModule {
}
