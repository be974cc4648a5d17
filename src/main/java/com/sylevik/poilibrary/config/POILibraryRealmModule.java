/*
 * Realm library module spanning all of this library's model classes, which RealmConfig passes when
 * opening its database.
 */
package com.sylevik.poilibrary.config;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true, library = true)
public class POILibraryRealmModule {
}
