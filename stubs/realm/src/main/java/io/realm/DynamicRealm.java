// Stand-in of Realm (io.realm), written for this project: the realm handed to a RealmMigration.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
