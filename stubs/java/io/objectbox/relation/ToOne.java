// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0): in-memory store for the JVM, written for this app; the real library's native core does not run on Arm here.
package io.objectbox.relation;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * A to-one relation held by the source object: the target id is stored with the source; the target
 * object is loaded on demand through the source's __boxStore (set when the source is put or read).
 */
public class ToOne<TARGET> implements Serializable {
    private final Object entity;
    private final RelationInfo<?, TARGET> relationInfo;
    private TARGET target;
    private long targetId;

    public ToOne(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        if (sourceEntity == null) throw new IllegalArgumentException("No source entity given (null)");
        if (relationInfo == null) throw new IllegalArgumentException("No relation info given (null)");
        this.entity = sourceEntity;
        this.relationInfo = relationInfo;
    }

    /** The target object, read from the store if not cached; null if there is none. */
    public TARGET getTarget() {
        long id = getTargetId();
        if (target != null && idOf(target) == id) return target;
        target = null;
        if (id == 0) return null;
        target = storeOf(entity).boxFor(relationInfo.targetInfo.getEntityClass()).get(id);
        return target;
    }

    public long getTargetId() {
        if (target != null && targetId == 0) targetId = idOf(target);
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
        if (target != null && (targetId == 0 || idOf(target) != targetId)) target = null;
    }

    /** Sets the target object; one not yet stored (id 0) is put together with the source. */
    public void setTarget(TARGET target) {
        this.target = target;
        this.targetId = target == null ? 0 : idOf(target);
    }

    public boolean internalRequiresPutTarget() {
        return target != null && getTargetId() == 0;
    }

    public void internalPutTarget(Cursor<TARGET> targetCursor) {
        targetId = targetCursor.put(target);
    }

    private long idOf(TARGET object) {
        return relationInfo.targetInfo.getIdGetter().getId(object);
    }

    /** The store an entity was put into or read from (its __boxStore field). */
    static BoxStore storeOf(Object entity) {
        BoxStore store = null;
        try {
            Field field = entity.getClass().getDeclaredField("__boxStore");
            field.setAccessible(true);
            store = (BoxStore) field.get(entity);
        } catch (ReflectiveOperationException ignored) {
            // no __boxStore field: treated as detached
        }
        if (store == null) {
            throw new IllegalStateException("Cannot resolve relation for detached entities, call box.attach(entity) beforehand.");
        }
        return store;
    }
}
