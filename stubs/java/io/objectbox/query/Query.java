// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0): in-memory store for the JVM, written for this app; the real library's native core does not run on Arm here.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.exception.NonUniqueResultException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A built query; each call evaluates it afresh against the box's current rows (in id order unless sorted). */
public class Query<T> {
    private final Box<T> box;
    private final List<Predicate<Row>> conditions;
    private final Comparator<Row> order;

    Query(Box<T> box, List<Predicate<Row>> conditions, Comparator<Row> order) {
        this.box = box;
        this.conditions = conditions;
        this.order = order;
    }

    public List<T> find() {
        return find(0, 0);
    }

    /** Skips offset matches and returns at most limit (0: no limit). */
    public List<T> find(long offset, long limit) {
        if (offset < 0 || limit < 0) throw new IllegalArgumentException("Offset and limit must not be negative");
        synchronized (box.getStore()) {
            List<Row> rows = match();
            List<T> result = new ArrayList<>();
            for (long i = offset; i < rows.size() && (limit == 0 || i < offset + limit); i++) {
                result.add(load(rows.get((int) i)));
            }
            return result;
        }
    }

    public T findFirst() {
        List<T> first = find(0, 1);
        return first.isEmpty() ? null : first.get(0);
    }

    /** The only match, or null; more than one match throws NonUniqueResultException. */
    public T findUnique() {
        synchronized (box.getStore()) {
            List<Row> rows = match();
            if (rows.size() > 1) {
                throw new NonUniqueResultException("Query does not have a unique result (more than one result): " + rows.size());
            }
            return rows.isEmpty() ? null : load(rows.get(0));
        }
    }

    public long count() {
        synchronized (box.getStore()) {
            return match().size();
        }
    }

    /** Removes all matches; returns how many. */
    public long remove() {
        synchronized (box.getStore()) {
            List<Long> ids = new ArrayList<>();
            for (Row row : match()) ids.add(row.id);
            return box.internalRemove(ids);
        }
    }

    public PropertyQuery property(Property<T> property) {
        return new PropertyQuery(this, property);
    }

    /** Matching rows in result order; callers hold the store's lock. */
    List<Row> match() {
        List<Row> rows = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> e : box.internalRows().entrySet()) {
            Row row = new Row(e.getKey(), e.getValue());
            if (conditions.stream().allMatch(c -> c.test(row))) rows.add(row);
        }
        if (order != null) rows.sort(order);
        return rows;
    }

    Object lock() {
        return box.getStore();
    }

    private T load(Row row) {
        return box.internalLoad(row.id, row.values);
    }

    static long number(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }

    /** Numbers numerically (missing as 0); strings case-insensitively, missing first. */
    static int compare(Property<?> property, Object a, Object b) {
        if (property.type == String.class) {
            if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
            return String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
        }
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
            return Double.compare(a == null ? 0 : ((Number) a).doubleValue(), b == null ? 0 : ((Number) b).doubleValue());
        }
        return Long.compare(number(a), number(b));
    }

    /** One stored object: its id and its values by property id. */
    static final class Row {
        final long id;
        final Map<Integer, Object> values;

        Row(long id, Map<Integer, Object> values) {
            this.id = id;
            this.values = values;
        }

        Object get(Property<?> property) {
            return property.isId ? id : values.get(property.id);
        }
    }
}
