// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0): in-memory store for the JVM, written for this app; the real library's native core does not run on Arm here.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Conditions (all must hold) and sort order for a Query. Booleans compare as 0/1; a missing number
 * counts as 0; a missing (null) string matches no string condition.
 */
public class QueryBuilder<T> {
    public enum StringOrder {
        CASE_INSENSITIVE,
        CASE_SENSITIVE
    }

    private final Box<T> box;
    private final List<Predicate<Query.Row>> conditions = new ArrayList<>();
    private Comparator<Query.Row> order;

    @Internal
    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        return add(numeric(property), r -> Query.number(r.get(property)) == value);
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return equal(property, value ? 1 : 0);
    }

    public QueryBuilder<T> notEqual(Property<T> property, long value) {
        return add(numeric(property), r -> Query.number(r.get(property)) != value);
    }

    public QueryBuilder<T> less(Property<T> property, long value) {
        return add(numeric(property), r -> Query.number(r.get(property)) < value);
    }

    public QueryBuilder<T> greater(Property<T> property, long value) {
        return add(numeric(property), r -> Query.number(r.get(property)) > value);
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        boolean caseSensitive = order == StringOrder.CASE_SENSITIVE;
        return add(text(property, value), r -> r.get(property) instanceof String s
                && (caseSensitive ? s.equals(value) : s.equalsIgnoreCase(value)));
    }

    public QueryBuilder<T> contains(Property<T> property, String value, StringOrder order) {
        boolean caseSensitive = order == StringOrder.CASE_SENSITIVE;
        String part = caseSensitive ? value : value.toLowerCase(Locale.ROOT);
        return add(text(property, value), r -> r.get(property) instanceof String s
                && (caseSensitive ? s : s.toLowerCase(Locale.ROOT)).contains(part));
    }

    /** Ascending; a later order() call sorts objects that are equal under the earlier ones. */
    public QueryBuilder<T> order(Property<T> property) {
        return sort(property, false);
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        return sort(property, true);
    }

    /**
     * Copies the conditions, so this builder stays usable afterwards and conditions added later do
     * not reach the built query; in the ObjectBox library, build() closes the builder instead, and
     * any later call on it throws.
     */
    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions), order);
    }

    private QueryBuilder<T> add(Property<T> checked, Predicate<Query.Row> condition) {
        conditions.add(condition);
        return this;
    }

    private QueryBuilder<T> sort(Property<T> property, boolean descending) {
        Comparator<Query.Row> c = (a, b) -> Query.compare(property, a.get(property), b.get(property));
        if (descending) c = c.reversed();
        order = order == null ? c : order.thenComparing(c);
        return this;
    }

    private static <T> Property<T> numeric(Property<T> property) {
        if (property.type == String.class || property.type == byte[].class) {
            throw new IllegalArgumentException(property + " is not numeric");
        }
        return property;
    }

    private static <T> Property<T> text(Property<T> property, String value) {
        if (property.type != String.class) throw new IllegalArgumentException(property + " is not a String");
        if (value == null) throw new IllegalArgumentException("String value must not be null");
        return property;
    }
}
