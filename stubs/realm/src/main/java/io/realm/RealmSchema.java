// Stand-in of Realm (io.realm), written for this project: the schema a migration reads; the
// project only asks for it, so it carries nothing.
package io.realm;

public class RealmSchema {

    RealmSchema() {
    }
}
