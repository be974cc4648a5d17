// Stand-in of Realm (io.realm), written for this project: the in-memory object store behind one
// realm path, kept for the life of the process. A table per model class holds the managed objects
// (the rows); links between rows are plain references; writes happen inside one transaction at a
// time and are undone when the transaction throws.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private Thread writer;

    static synchronized RealmStore open(RealmConfiguration config) {
        return STORES.computeIfAbsent(config.path, path -> new RealmStore());
    }

    synchronized void write(Realm realm, Realm.Transaction transaction) {
        if (writer == Thread.currentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        Map<RealmObject, RealmObject> copies = new IdentityHashMap<>();
        Map<Class<?>, List<RealmObject>> before = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            List<RealmObject> rows = new ArrayList<>();
            for (RealmObject row : table.getValue()) rows.add(detach(row, copies));
            before.put(table.getKey(), rows);
        }
        writer = Thread.currentThread();
        try {
            transaction.execute(realm);
        } catch (RuntimeException | Error e) {
            tables = before;
            for (RealmObject row : copies.values()) row.realmStore = this;
            throw e;
        } finally {
            writer = null;
        }
    }

    private void checkWrite() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> rows(Class<E> clazz) {
        return new ArrayList<>((List<E>) table(clazz));
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    /**
     * Makes obj and the objects it links to rows of this store. A class with a @PrimaryKey field
     * keeps one row per key value: with update the row is overwritten, without it a second one is
     * refused.
     */
    synchronized RealmObject insert(RealmObject obj, boolean update, Map<RealmObject, RealmObject> done) {
        checkWrite();
        if (obj.realmStore == this) return obj;
        RealmObject row = done.get(obj);
        if (row != null) return row;
        List<RealmObject> table = table(obj.getClass());
        Field key = primaryKey(obj.getClass());
        if (key != null) {
            Object value = read(key, obj);
            for (int i = 0; row == null && i < table.size(); i++) {
                if (java.util.Objects.equals(value, read(key, table.get(i)))) row = table.get(i);
            }
            if (row != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + value);
            }
        }
        if (row == null) {
            row = newInstance(obj.getClass());
            row.realmStore = this;
            table.add(row);
        }
        done.put(obj, row);
        copyFields(obj, row, link -> insert(link, update, done));
        return row;
    }

    /** Deletes the rows; links to them become null and drop out of lists. */
    synchronized void remove(Collection<? extends RealmObject> rows) {
        checkWrite();
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmObject row : rows) {
            if (row.realmStore == this) gone.add(row);
        }
        for (List<RealmObject> table : tables.values()) {
            table.removeIf(gone::contains);
            for (RealmObject row : table) {
                for (Field field : fields(row.getClass())) {
                    Object value = read(field, row);
                    if (value instanceof RealmObject && gone.contains(value)) write(field, row, null);
                    if (value instanceof RealmList) ((RealmList<?>) value).removeIf(gone::contains);
                }
            }
        }
        for (RealmObject row : gone) {
            row.realmStore = null;
            row.deleted = true;
        }
    }

    /** An unmanaged deep copy of obj; done maps each copied object to its copy. */
    static RealmObject detach(RealmObject obj, Map<RealmObject, RealmObject> done) {
        RealmObject copy = done.get(obj);
        if (copy == null) {
            copy = newInstance(obj.getClass());
            done.put(obj, copy);
            copyFields(obj, copy, link -> detach(link, done));
        }
        return copy;
    }

    private static void copyFields(Object from, Object to, Function<RealmObject, RealmObject> link) {
        for (Field field : fields(from.getClass())) {
            write(field, to, copyValue(read(field, from), link));
        }
    }

    private static Object copyValue(Object value, Function<RealmObject, RealmObject> link) {
        if (value instanceof RealmObject) return link.apply((RealmObject) value);
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) list.add(copyValue(element, link));
            return list;
        }
        if (value instanceof Date) return new Date(((Date) value).getTime());
        if (value instanceof byte[]) return ((byte[]) value).clone();
        return value;
    }

    /** The stored fields of a model class: its own and its superclasses' up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }

    static Object read(Field field, Object obj) {
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object obj, Object value) {
        try {
            field.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<? extends RealmObject> clazz) {
        try {
            java.lang.reflect.Constructor<? extends RealmObject> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }
}
