/*
 * Opens the library's own named Realm file, limited to POILibraryRealmModule classes.
 */
package com.sylevik.poilibrary.config;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmConfig {

    public static final int CURRENT_SCHEMA_VERSION = 1;

    public static Realm getRealmInstance() {
        // A schema mismatch wipes the file instead of migrating, so stored POI data is discarded.
        // Each call returns a fresh Realm that the caller must close.
        return Realm.getInstance(new RealmConfiguration.Builder().name("poilibrary.realm")
                .schemaVersion(CURRENT_SCHEMA_VERSION).
                        modules(new POILibraryRealmModule()).deleteRealmIfMigrationNeeded().build());
    }
}
