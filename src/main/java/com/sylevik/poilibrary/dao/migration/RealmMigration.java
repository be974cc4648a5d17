package com.sylevik.poilibrary.dao.migration;

import io.realm.DynamicRealm;

/**
 * The database migrations.
 */
public class RealmMigration implements io.realm.RealmMigration {

    /**
     * Realm calls this when the stored schema version is older than newVersion.
     */
    @Override
    public void migrate(DynamicRealm dynamicRealm, long oldVersion, long newVersion) {

        // DynamicRealm exposes an editable schema

        dynamicRealm.getSchema();
    }
}
