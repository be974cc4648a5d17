// Stand-in of Realm (io.realm), written for this project: the read-only result list of a query.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmStore store;
    private final List<E> rows;

    RealmResults(RealmStore store, List<E> rows) {
        this.store = store;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes every object of these results from the store; true when there was any. */
    public boolean deleteAllFromRealm() {
        boolean any = !rows.isEmpty();
        store.remove(rows);
        rows.clear();
        return any;
    }
}
