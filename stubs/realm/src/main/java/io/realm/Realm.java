// Stand-in of Realm (io.realm), written for this project: a handle on the in-memory store of a
// RealmConfiguration (see RealmStore). Stores live as long as the process, one per path (the
// configuration's name in the files directory of the Context given to init).
package io.realm;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    static volatile File filesDir;

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.open(configuration);
    }

    public static void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    RealmStore store() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
        return store;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store(), clazz);
    }

    /** Runs the transaction as one write: all of its changes stay, or none when it throws. */
    public void executeTransaction(Transaction transaction) {
        store().write(this, transaction);
    }

    /**
     * Returns at once; the transaction runs on a background thread (AndroidAnnotations'
     * BackgroundExecutor, as the project's other background work) with its own Realm.
     */
    public void executeTransactionAsync(final Transaction transaction) {
        store();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.getInstance(configuration);
                try {
                    realm.executeTransaction(transaction);
                } finally {
                    realm.close();
                }
            }
        });
    }

    public void insert(RealmObject object) {
        store().insert(object, false, new IdentityHashMap<>());
    }

    public void insertOrUpdate(RealmObject object) {
        store().insert(object, true, new IdentityHashMap<>());
    }

    public void delete(Class<? extends RealmObject> clazz) {
        store().remove(store().rows(clazz));
    }

    /** A detached deep copy: it stays readable after close and its changes do not reach the store. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        synchronized (store()) {
            return (E) RealmStore.detach(realmObject, new IdentityHashMap<>());
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        synchronized (store()) {
            for (E realmObject : realmObjects) copies.add((E) RealmStore.detach(realmObject, done));
        }
        return copies;
    }

    public void close() {
        closed = true;
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
