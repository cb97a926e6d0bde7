/*
 * Writes PublishDynamicTagTable objects into the store. put first saves a pending target of the
 * dynamic ToOne through a temporary PublishDynamicTable cursor, then sends name, the target id and
 * tag_id in one collect call. It writes the returned id back into the entity and attaches the
 * entity to the store.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import io.objectbox.annotation.apihint.Internal;

/**
 * ObjectBox generated DAO (Data Access Object) code to efficiently work with Entity objects.
 * It is still possible to access the {@link io.objectbox.BoxStore} using {@link #boxStoreForEntities}.
 */
public final class PublishDynamicTagTableCursor extends Cursor<PublishDynamicTagTable> {
    private static final PublishDynamicTagTable_.PublishDynamicTagTableIdGetter ID_GETTER = PublishDynamicTagTable_.__ID_GETTER;

    /**
     * Cached property ids used as slot keys; id 0 in a slot means no value.
     */
    private final static int __ID_tag_id = PublishDynamicTagTable_.tag_id.id;
    private final static int __ID_name = PublishDynamicTagTable_.name.id;
    private final static int __ID_dynamicId = PublishDynamicTagTable_.dynamicId.id;

    public PublishDynamicTagTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PublishDynamicTagTable_.__INSTANCE, boxStore);
    }

    private void attachEntity(PublishDynamicTagTable entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Override
    public long getId(PublishDynamicTagTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
    * Puts an object into its box.
    *
    * @return The ID of the object within its box.
    */
    @Override
    public long put(PublishDynamicTagTable entity) {
        ToOne<PublishDynamicTable> dynamic = entity.dynamic;
        // A parent still waiting to be saved has no id yet; putting it first gives getTargetId a
        // real value to store in dynamicId.
        if (dynamic != null && dynamic.internalRequiresPutTarget()) {
            Cursor targetCursor = getRelationTargetCursor(PublishDynamicTable.class);
            try {
                dynamic.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally, so the extra cursor is released even when putting the target
                // throws.
                targetCursor.close();
            }
        }

        String name = entity.name;
        // A null name gets id 0 and is not written.
        int __id3 = name != null ? __ID_name : 0;

        // One call with flag 3, both first and complete: name in a string slot, dynamicId and
        // tag_id in long slots, every other slot id 0; the returned id replaces entity.id.
        long __assignedId = collect313311(this.cursor, entity.id, 3,
                __id3, name, 0, null, 0, null, 0, null, __ID_dynamicId, entity.dynamic.getTargetId(), __ID_tag_id, entity.tag_id, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);

        entity.id = __assignedId;

        attachEntity(entity);
        return __assignedId;
    }

        @Internal
    static final class Factory implements CursorFactory<PublishDynamicTagTable> {
        @Override
        public io.objectbox.Cursor<PublishDynamicTagTable> createCursor(Transaction tx, long cursor,
                                                                               BoxStore boxStore) {
            return new PublishDynamicTagTableCursor(tx, cursor, boxStore);
        }
    }
}
