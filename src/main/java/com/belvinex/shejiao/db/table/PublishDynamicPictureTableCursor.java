/*
 * Writes PublishDynamicPictureTable objects into the store, including the to-one link to a
 * PublishDynamicTable. put first stores a relation target that still needs saving. It then sends
 * the four string fields in one collect call, and the numeric fields plus the target's id in a
 * second call that returns the row id. The id is copied back, and the entity is given the cursor's
 * BoxStore.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import io.objectbox.annotation.apihint.Internal;

/**
 * Cursor for entity "PublishDynamicPictureTable".
 */
public final class PublishDynamicPictureTableCursor extends Cursor<PublishDynamicPictureTable> {
    private static final PublishDynamicPictureTable_.PublishDynamicPictureTableIdGetter ID_GETTER = PublishDynamicPictureTable_.__ID_GETTER;


    private final static int __ID_localPath = PublishDynamicPictureTable_.localPath.id;
    private final static int __ID_serverPath = PublishDynamicPictureTable_.serverPath.id;
    private final static int __ID_size = PublishDynamicPictureTable_.size.id;
    private final static int __ID_width = PublishDynamicPictureTable_.width.id;
    private final static int __ID_height = PublishDynamicPictureTable_.height.id;
    private final static int __ID_format = PublishDynamicPictureTable_.format.id;
    private final static int __ID_status = PublishDynamicPictureTable_.status.id;
    private final static int __ID_pathMd5 = PublishDynamicPictureTable_.pathMd5.id;
    private final static int __ID_dynamicId = PublishDynamicPictureTable_.dynamicId.id;

    public PublishDynamicPictureTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PublishDynamicPictureTable_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<PublishDynamicPictureTable> {
        @Override
        public Cursor<PublishDynamicPictureTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PublishDynamicPictureTableCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public long getId(PublishDynamicPictureTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills any IDs (e.g. relations).
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public long put(PublishDynamicPictureTable entity) {
        // Store a pending relation target first so its ID is known
        ToOne<PublishDynamicTable> relDynamic = entity.dynamic;
        // Only the target is put here, through a cursor for the target's own table. Doing this
        // before the collect calls lets getTargetId below see the id the target was assigned.
        if (relDynamic != null && relDynamic.internalRequiresPutTarget()) {
            Cursor<PublishDynamicTable> relDynamicTargetCursor = getRelationTargetCursor(PublishDynamicTable.class);
            try {
                relDynamic.internalPutTarget(relDynamicTargetCursor);
            } finally {
                // Closed in finally so the target cursor is released even if putting the target
                // throws.
                relDynamicTargetCursor.close();
            }
        }

        String localPath = entity.localPath;
        // A null string sends property id 0, so that slot is skipped. For example, a picture with
        // a null serverPath writes no serverPath value.
        int __id1 = localPath != null ? __ID_localPath : 0;
        String serverPath = entity.serverPath;
        int __id2 = serverPath != null ? __ID_serverPath : 0;
        String format = entity.format;
        int __id6 = format != null ? __ID_format : 0;
        String pathMd5 = entity.pathMd5;
        int __id8 = pathMd5 != null ? __ID_pathMd5 : 0;

        // The first call uses flag 1 and key 0 and carries only the four strings; its result is
        // ignored.
        collect400000(cursor, 0, 1,
                __id1, localPath,
                __id2, serverPath,
                __id6, format,
                __id8, pathMd5);

        // The second call uses flag 2 with entity.id and leaves its string slots empty. It sends
        // size, the relation's target id and width as longs and height and status as ints, then
        // returns the id the row was stored under.
        long id = collect313311(cursor, entity.id, 2,
                0, null, 0, null, 0, null, 0, null,
                __ID_size, entity.size,
                __ID_dynamicId, entity.dynamic.getTargetId(),
                __ID_width, entity.width,
                __ID_height, entity.height,
                __ID_status, entity.status,
                0, 0, 0, 0f,
                0, 0);
        entity.id = id;
        // Runs after the id is set and gives the entity, through its __boxStore field, the store
        // behind this cursor.
        attachEntity(entity);
        return id;
    }

    private void attachEntity(PublishDynamicPictureTable entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
