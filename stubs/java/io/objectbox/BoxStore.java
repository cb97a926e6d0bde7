// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0): in-memory store for the JVM, written for this app; the real library's native core does not run on Arm here.
package io.objectbox;

import java.io.Closeable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** The store: one Box per registered entity class. Everything lives in memory and is gone on close. */
public class BoxStore implements Closeable {
    private final Map<Class<?>, EntityInfo<?>> entities = new LinkedHashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        Map<Integer, String> ids = new HashMap<>();
        for (EntityInfo<?> info : builder.entityInfoList) {
            String other = ids.put(info.getEntityId(), info.getEntityName());
            if (other != null) {
                throw new IllegalArgumentException("Entity ID " + info.getEntityId() + " used twice: " + other + ", " + info.getEntityName());
            }
            entities.put(info.getEntityClass(), info);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        checkOpen();
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> info = (EntityInfo<T>) entities.get(entityClass);
            if (info == null) {
                throw new IllegalArgumentException(entityClass + " is not a known entity. Please add it and trigger generation again.");
            }
            box = new Box<>(this, info);
            boxes.put(entityClass, box);
        }
        return box;
    }

    /** Drops all data; the store can no longer be used. */
    public synchronized void close() {
        closed = true;
        boxes.clear();
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    void checkOpen() {
        if (closed) throw new IllegalStateException("Store is closed");
    }

    /** Runs work in one transaction: on an exception every change it made is undone. */
    synchronized <R> R internalTx(Function<Transaction, R> work) {
        checkOpen();
        Transaction tx = new Transaction(this);
        try {
            R result = work.apply(tx);
            tx.commit();
            return result;
        } catch (RuntimeException | Error e) {
            tx.abort();
            throw e;
        }
    }

    <T> Cursor<T> internalCursor(Transaction tx, Class<T> entityClass) {
        return boxFor(entityClass).getEntityInfo().getCursorFactory().createCursor(tx, Cursor.newHandle(), this);
    }
}
