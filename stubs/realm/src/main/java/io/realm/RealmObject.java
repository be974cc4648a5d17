// Stand-in of Realm (io.realm), written for this project: the base of the stored model classes.
// An object is managed while it is a row of an in-memory store (see RealmStore); its fields are
// the row, so setters on a managed object change the stored data.
package io.realm;

public abstract class RealmObject {

    /** The store this object is a row of; null for an unmanaged (new or copied) object. */
    transient RealmStore realmStore;
    /** Set once the object has been deleted from its store. */
    transient boolean deleted;

    /** False once the object has been deleted from its store; an unmanaged object is valid. */
    public final boolean isValid() {
        return !deleted;
    }

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.remove(java.util.Collections.singletonList(this));
    }
}
