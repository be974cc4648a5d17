// Stand-in of Realm (io.realm), written for this project: a query over one table of a store.
// Conditions and the sort read the model's fields by name, as Realm's queries do.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class RealmQuery<E extends RealmObject> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<E> order;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> valueCondition) {
        Field field = RealmStore.field(clazz, fieldName);
        conditions.add(row -> valueCondition.test(RealmStore.read(field, row)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> value == null ? v == null : value.equals(v));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> value == null ? v == null : v instanceof Number && ((Number) v).longValue() == value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, v -> value == null ? v == null : value.equals(v));
    }

    /** A pattern where '*' stands for any run of characters and '?' for one character. */
    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        int flags = Pattern.DOTALL | (casing == Case.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        Pattern pattern = Pattern.compile(regex.toString(), flags);
        return where(fieldName, v -> v instanceof String && pattern.matcher((String) v).matches());
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return where(fieldName, v -> v != null);
    }

    /** Ascending, nulls first; strings ignore case before they compare exactly. */
    public RealmQuery<E> sort(String fieldName) {
        Field field = RealmStore.field(clazz, fieldName);
        order = (a, b) -> compare(RealmStore.read(field, a), RealmStore.read(field, b));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof String) {
            int ignoringCase = ((String) a).compareToIgnoreCase((String) b);
            return ignoringCase != 0 ? ignoringCase : ((String) a).compareTo((String) b);
        }
        return ((Comparable) a).compareTo(b);
    }

    public RealmResults<E> findAll() {
        List<E> rows = new ArrayList<>();
        synchronized (store) {
            for (E row : store.rows(clazz)) {
                boolean matches = true;
                for (Predicate<Object> condition : conditions) matches &= condition.test(row);
                if (matches) rows.add(row);
            }
            if (order != null) rows.sort(order);
        }
        return new RealmResults<>(store, rows);
    }

    public E findFirst() {
        List<E> rows = findAll();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
