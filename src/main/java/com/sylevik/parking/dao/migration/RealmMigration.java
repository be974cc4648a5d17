/*
 * Fetches the dynamic Realm schema on migration and applies no changes to it.
 */
package com.sylevik.parking.dao.migration;

import io.realm.DynamicRealm;

public class RealmMigration implements io.realm.RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        realm.getSchema();
    }
}
