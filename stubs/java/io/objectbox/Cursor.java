// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0): in-memory store for the JVM, written for this app; the real library's native core does not run on Arm here.
package io.objectbox;

import io.objectbox.relation.ToMany;

import java.io.Closeable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Writes objects of one entity within a transaction. The generated subclass's put() hands the values
 * to the static collect methods, which find this cursor by its handle. Flag 1 starts an object,
 * flag 2 completes it (stores it under keyIfComplete, or a new id for 0, and returns the id); a
 * property id of 0 skips that slot.
 */
public abstract class Cursor<T> implements Closeable {
    private static final Map<Long, Cursor<?>> OPEN = new ConcurrentHashMap<>();
    private static final AtomicLong LAST_HANDLE = new AtomicLong();

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;
    protected boolean closed;
    private Map<Integer, Object> pending;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
        OPEN.put(cursor, this);
    }

    static long newHandle() {
        return LAST_HANDLE.incrementAndGet();
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    public synchronized void close() {
        if (!closed) {
            closed = true;
            OPEN.remove(cursor);
        }
    }

    protected <TARGET> Cursor<TARGET> getRelationTargetCursor(Class<TARGET> targetClass) {
        return boxStoreForEntities.internalCursor(tx, targetClass);
    }

    /** After the source is stored: writes the pending adds/removes of a ToMany (the targets). */
    protected <TARGET> void checkApplyToManyToDb(List<TARGET> orderedList, Class<TARGET> targetClass) {
        if (orderedList instanceof ToMany && ((ToMany<TARGET>) orderedList).internalCheckApplyToDb()) {
            Cursor<TARGET> targetCursor = getRelationTargetCursor(targetClass);
            try {
                ((ToMany<TARGET>) orderedList).internalApplyToDb(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
    }

    private static Cursor<?> begin(long handle, int flags) {
        Cursor<?> c = OPEN.get(handle);
        if (c == null) throw new IllegalStateException("Cursor " + handle + " is closed");
        if ((flags & 1) != 0) c.pending = new HashMap<>();
        else if (c.pending == null) throw new IllegalStateException("No object started on cursor " + handle + " (flag 1 missing)");
        return c;
    }

    private Cursor<?> set(int propertyId, Object value) {
        if (propertyId != 0) pending.put(propertyId, value instanceof byte[] ? ((byte[]) value).clone() : value);
        return this;
    }

    private long end(long keyIfComplete, int flags) {
        if ((flags & 2) == 0) return 0;
        Map<Integer, Object> row = pending;
        pending = null;
        return boxStoreForEntities.boxFor(entityInfo.getEntityClass()).internalPutRow(tx, keyIfComplete, row);
    }

    /**
     * In this stub the collect methods are plain Java: each value goes into a per-cursor map, and
     * flag 2 stores that map as a row in the in-memory Box. In ObjectBox they are native calls
     * that write into its database core.
     */
    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idInt1, int valueInt1,
                                        int idInt2, int valueInt2, int idInt3, int valueInt3,
                                        int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return begin(cursor, flags).set(idStr1, valueStr1).set(idStr2, valueStr2).set(idStr3, valueStr3)
                .set(idBA1, valueBA1).set(idLong1, valueLong1).set(idLong2, valueLong2).set(idLong3, valueLong3)
                .set(idInt1, valueInt1).set(idInt2, valueInt2).set(idInt3, valueInt3)
                .set(idFloat1, valueFloat1).set(idDouble1, valueDouble1).end(keyIfComplete, flags);
    }

    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idStr4, String valueStr4) {
        return begin(cursor, flags).set(idStr1, valueStr1).set(idStr2, valueStr2).set(idStr3, valueStr3)
                .set(idStr4, valueStr4).end(keyIfComplete, flags);
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return begin(cursor, flags).set(idLong1, valueLong1).set(idLong2, valueLong2).set(idLong3, valueLong3)
                .set(idLong4, valueLong4).end(keyIfComplete, flags);
    }
}
