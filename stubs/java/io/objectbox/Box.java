// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0): in-memory store for the JVM, written for this app; the real library's native core does not run on Arm here.
package io.objectbox;

import io.objectbox.annotation.Id;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stored objects of one entity class. Each row is a map of property id to value, as written by
 * the entity's cursor; rows are kept in id order. Reads build a new object per row.
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
    /** Per property (by position in getAllProperties): its field, or the ToOne field behind a relation id. */
    private final Field[] fields;
    private final Field boxStoreField;
    private final boolean assignableIds;
    /** Highest id handed out or inserted so far. */
    private long sequence;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
        Class<T> entityClass = info.getEntityClass();
        Property<T>[] properties = info.getAllProperties();
        fields = new Field[properties.length];
        for (int i = 0; i < properties.length; i++) {
            String name = properties[i].name;
            Field field = findField(entityClass, name);
            if (field == null && properties[i].isVirtual && name.endsWith("Id")) {
                field = findField(entityClass, name.substring(0, name.length() - 2));
            }
            fields[i] = field;
        }
        Field idField = findField(entityClass, info.getIdProperty().name);
        Id id = idField != null ? idField.getAnnotation(Id.class) : null;
        assignableIds = id != null && id.assignable();
        boxStoreField = findField(entityClass, "__boxStore");
    }

    /** Inserts (id 0) or updates the object and writes the new id into it; returns that id. */
    public long put(T entity) {
        return store.internalTx(tx -> putIn(tx, entity));
    }

    /** Puts all objects in one transaction: if one fails, none is stored. */
    public void put(Collection<T> entities) {
        if (entities == null || entities.isEmpty()) return;
        store.internalTx(tx -> {
            for (T entity : entities) putIn(tx, entity);
            return null;
        });
    }

    public T get(long id) {
        synchronized (store) {
            store.checkOpen();
            Map<Integer, Object> row = rows.get(id);
            return row == null ? null : internalLoad(id, row);
        }
    }

    public List<T> getAll() {
        synchronized (store) {
            store.checkOpen();
            List<T> result = new ArrayList<>();
            for (Map.Entry<Long, Map<Integer, Object>> e : rows.entrySet()) result.add(internalLoad(e.getKey(), e.getValue()));
            return result;
        }
    }

    public long count() {
        synchronized (store) {
            store.checkOpen();
            return rows.size();
        }
    }

    /** Returns whether an object with this id was there. */
    public boolean remove(long id) {
        return store.internalTx(tx -> removeIn(tx, id));
    }

    public boolean remove(T entity) {
        return remove(info.getIdGetter().getId(entity));
    }

    public void removeAll() {
        store.internalTx(tx -> {
            for (Long id : new ArrayList<>(rows.keySet())) removeIn(tx, id);
            return null;
        });
    }

    public QueryBuilder<T> query() {
        store.checkOpen();
        return new QueryBuilder<>(this);
    }

    public BoxStore getStore() {
        return store;
    }

    @Internal
    public EntityInfo<T> getEntityInfo() {
        return info;
    }

    /** Read-only view of the rows (id to values); callers hold the store's lock while using it. */
    @Internal
    public Map<Long, Map<Integer, Object>> internalRows() {
        store.checkOpen();
        return Collections.unmodifiableMap(rows);
    }

    /** Removes the given ids in one transaction; returns how many were there. */
    @Internal
    public long internalRemove(List<Long> ids) {
        return store.internalTx(tx -> {
            long removed = 0;
            for (long id : ids) if (removeIn(tx, id)) removed++;
            return removed;
        });
    }

    /** Builds an object from a stored row: no-arg constructor, then each field by reflection. */
    @Internal
    public T internalLoad(long id, Map<Integer, Object> row) {
        try {
            T entity = info.getEntityClass().getDeclaredConstructor().newInstance();
            Property<T>[] properties = info.getAllProperties();
            for (int i = 0; i < properties.length; i++) {
                Field field = fields[i];
                if (field == null) continue;
                Object value = properties[i].isId ? id : row.get(properties[i].id);
                if (field.getType() == ToOne.class) {
                    ToOne<?> toOne = (ToOne<?>) field.get(entity);
                    if (toOne != null) toOne.setTargetId(value == null ? 0 : ((Number) value).longValue());
                } else if (value != null) {
                    field.set(entity, convert(value, field.getType()));
                }
            }
            if (boxStoreField != null) boxStoreField.set(entity, store);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not read " + info.getEntityName() + " with ID " + id, e);
        }
    }

    /** Called by the cursor once all values of an object are collected. */
    long internalPutRow(Transaction tx, long key, Map<Integer, Object> row) {
        long id = key != 0 ? key : sequence + 1;
        if (key > sequence && !assignableIds) {
            throw new IllegalArgumentException("ID is higher or equal to internal ID sequence: " + key + " (vs. "
                    + (sequence + 1) + "). Use ID 0 (zero) to insert new entities.");
        }
        long oldSequence = sequence;
        Map<Integer, Object> old = rows.put(id, row);
        sequence = Math.max(sequence, id);
        tx.onAbort(() -> {
            if (old == null) rows.remove(id); else rows.put(id, old);
            sequence = oldSequence;
        });
        return id;
    }

    private long putIn(Transaction tx, T entity) {
        Cursor<T> cursor = store.internalCursor(tx, info.getEntityClass());
        try {
            return cursor.put(entity);
        } finally {
            cursor.close();
        }
    }

    private boolean removeIn(Transaction tx, long id) {
        Map<Integer, Object> old = rows.remove(id);
        if (old != null) tx.onAbort(() -> rows.put(id, old));
        return old != null;
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /** Values come back as the slot's type (e.g. a boolean as int 0/1); turn them into the field's. */
    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) return value;
        Number n = (Number) value;
        if (type == boolean.class || type == Boolean.class) return n.longValue() != 0;
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == short.class || type == Short.class) return n.shortValue();
        if (type == byte.class || type == Byte.class) return n.byteValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        if (type == double.class || type == Double.class) return n.doubleValue();
        return value;
    }
}
