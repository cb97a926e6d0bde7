/*
 * Writes StickersTable objects into the ObjectBox store. The factory creates one cursor per
 * transaction. put first stores any pending sticker-pack target, then sends the three strings and
 * the pack's target id in one native collect call, and writes the returned id back into the
 * entity. Property ids are read once from StickersTable_, so they always match the model's
 * numbering.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for entity "StickersTable".
 */
public final class StickersTableCursor extends Cursor<StickersTable> {
    /**
     * Shared getter from StickersTable_ that reads the public id field; getId below goes through
     * it.
     */
    private static final StickersTable_.StickersTableIdGetter ID_GETTER = StickersTable_.__ID_GETTER;

    /**
     * Model property ids cached at class load; collect takes these numbers, not names.
     */
    private final static int __ID_uri = StickersTable_.uri.id;
    private final static int __ID_animatedUri = StickersTable_.animatedUri.id;
    private final static int __ID_title = StickersTable_.title.id;
    private final static int __ID_stickerPacksId = StickersTable_.stickerPacksId.id;

    public StickersTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, StickersTable_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<StickersTable> {
        @Override
        public Cursor<StickersTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new StickersTableCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public long getId(StickersTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills any IDs (e.g. relations).
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public long put(StickersTable entity) {
        // Store a pending relation target first so its ID is known
        ToOne<StickerPacksTable> relStickerPacks = entity.stickerPacks;
        // A target set on the ToOne but not yet stored has no id; putting it first gives
        // getTargetId below a real id to write.
        if (relStickerPacks != null && relStickerPacks.internalRequiresPutTarget()) {
            Cursor<StickerPacksTable> relStickerPacksTargetCursor = getRelationTargetCursor(StickerPacksTable.class);
            try {
                relStickerPacks.internalPutTarget(relStickerPacksTargetCursor);
            } finally {
                // Closing in finally releases the target cursor even if putting the target throws.
                relStickerPacksTargetCursor.close();
            }
        }

        String uri = entity.uri;
        // A zero property id leaves that slot empty, so a null string is left unwritten rather
        // than stored.
        int __id1 = uri != null ? __ID_uri : 0;
        String animatedUri = entity.animatedUri;
        int __id2 = animatedUri != null ? __ID_animatedUri : 0;
        String title = entity.title;
        int __id3 = title != null ? __ID_title : 0;

        // This single call is both the first and the last of the put, marked by flag 3. It carries
        // the key entity.id and returns the id the store used. The 0/null pairs and trailing zeros
        // fill slots this entity does not use.
        long id = collect313311(cursor, entity.id, 3,
                __id1, uri, __id2, animatedUri, __id3, title, 0, null,
                __ID_stickerPacksId, entity.stickerPacks.getTargetId(),
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        // Writing the id back means a later put of the same object updates its row instead of
        // adding one.
        entity.id = id;
        // Runs after every put, so even a newly inserted object can resolve stickerPacks
        // afterwards.
        attachEntity(entity);
        return id;
    }

    private void attachEntity(StickersTable entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
