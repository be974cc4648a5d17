// Stand-in of Realm (io.realm), written for this project: the migration callback the project's
// migration classes implement.
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
