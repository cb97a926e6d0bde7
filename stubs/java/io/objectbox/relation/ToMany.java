// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0): in-memory store for the JVM, written for this app; the real library's native core does not run on Arm here.
package io.objectbox.relation;

import io.objectbox.Cursor;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A backlink to-many: the targets whose to-one points at the source. Loaded on first access (an
 * unstored source starts empty); adds and removes are written when the source is put.
 */
public class ToMany<TARGET> extends AbstractList<TARGET> implements Serializable {
    private final Object entity;
    private final RelationInfo<Object, TARGET> relationInfo;
    private List<TARGET> entities;
    private final List<TARGET> added = new ArrayList<>();
    private final List<TARGET> removed = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public ToMany(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        if (sourceEntity == null) throw new IllegalArgumentException("No source entity given (null)");
        if (relationInfo == null) throw new IllegalArgumentException("No relation info given (null)");
        this.entity = sourceEntity;
        this.relationInfo = (RelationInfo<Object, TARGET>) relationInfo;
    }

    @SuppressWarnings("unchecked")
    private List<TARGET> list() {
        if (entities == null) {
            List<TARGET> loaded = new ArrayList<>();
            long id = relationInfo.sourceInfo.getIdGetter().getId(entity);
            if (id != 0) {
                loaded.addAll(ToOne.storeOf(entity).boxFor(relationInfo.targetInfo.getEntityClass()).query()
                        .equal((Property<TARGET>) relationInfo.targetIdProperty, id).build().find());
            }
            entities = loaded;
        }
        return entities;
    }

    @Override
    public TARGET get(int index) {
        return list().get(index);
    }

    @Override
    public int size() {
        return list().size();
    }

    @Override
    public void add(int index, TARGET object) {
        if (object == null) throw new NullPointerException("ToMany does not hold null");
        list().add(index, object);
        move(object, removed, added);
        modCount++;
    }

    @Override
    public TARGET set(int index, TARGET object) {
        if (object == null) throw new NullPointerException("ToMany does not hold null");
        TARGET old = list().set(index, object);
        move(old, added, removed);
        move(object, removed, added);
        return old;
    }

    @Override
    public TARGET remove(int index) {
        TARGET old = list().remove(index);
        move(old, added, removed);
        modCount++;
        return old;
    }

    private static <X> void move(X object, List<X> from, List<X> to) {
        from.removeIf(x -> x == object);
        if (to.stream().noneMatch(x -> x == object)) to.add(object);
    }

    @Internal
    public boolean internalCheckApplyToDb() {
        return !added.isEmpty() || !removed.isEmpty();
    }

    /** Points added targets at the (stored) source and removed ones at nothing, and puts them. */
    @Internal
    public void internalApplyToDb(Cursor<TARGET> targetCursor) {
        long sourceId = relationInfo.sourceInfo.getIdGetter().getId(entity);
        if (sourceId == 0) throw new IllegalStateException("Source entity has no ID (should have been put before)");
        // Only backlink relations can be written in this stub; the ObjectBox library also stores
        // standalone to-many relations (ones without @Backlink) itself, while here they end in
        // UnsupportedOperationException.
        if (relationInfo.backlinkToOneGetter == null) throw new UnsupportedOperationException("Only backlink ToMany is supported");
        for (TARGET target : removed) {
            ToOne<Object> toOne = relationInfo.backlinkToOneGetter.getToOne(target);
            if (toOne.getTargetId() == sourceId) {
                toOne.setTarget(null);
                targetCursor.put(target);
            }
        }
        for (TARGET target : added) {
            relationInfo.backlinkToOneGetter.<Object>getToOne(target).setTarget(entity);
            targetCursor.put(target);
        }
        added.clear();
        removed.clear();
    }
}
