/*
 * Opens the library's Realm file with a fixed file name, schema version and module.
 */
package com.sylevik.parkzone.config;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmConfig {

    /**
     * No migration is supplied, so raising this deletes an existing file with an older schema and
     * recreates it empty.
     */
    public static final int CURRENT_SCHEMA_VERSION = 2;

    /**
     * Each call returns a new open instance that the caller must close, and Realm.init must have
     * run first.
     */
    public static Realm getRealmInstance(){
        return Realm.getInstance(new RealmConfiguration.Builder()
                .name("parkzonelibrary.realm")
                .schemaVersion(CURRENT_SCHEMA_VERSION)
                .modules(new ParkZoneLibraryRealmModule())
                .deleteRealmIfMigrationNeeded()
                .build());
    }
}
