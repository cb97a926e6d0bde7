// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0): in-memory store for the JVM, written for this app; the real library's native core does not run on Arm here.
package io.objectbox.query;

import io.objectbox.Property;

/** Aggregates one property over a query's matches. */
public class PropertyQuery {
    private final Query<?> query;
    private final Property<?> property;

    PropertyQuery(Query<?> query, Property<?> property) {
        this.query = query;
        this.property = property;
    }

    /** Sum of an integer property (missing values count as 0). */
    public long sum() {
        Class<?> type = property.type;
        if (type == String.class || type == byte[].class || type == float.class || type == double.class
                || type == Float.class || type == Double.class) {
            throw new IllegalArgumentException("Property does not allow sum: " + property);
        }
        synchronized (query.lock()) {
            long sum = 0;
            for (Query.Row row : query.match()) sum += Query.number(row.get(property));
            return sum;
        }
    }
}
