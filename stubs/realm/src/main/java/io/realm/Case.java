// Stand-in of Realm (io.realm), written for this project: the case mode of RealmQuery.like.
package io.realm;

public enum Case {
    INSENSITIVE
}
