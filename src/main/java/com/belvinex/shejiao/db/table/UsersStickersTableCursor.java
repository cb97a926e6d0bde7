/*
 * Writes UsersStickersTable objects into the ObjectBox store. put first stores any pending
 * sticker-pack target through a cursor for StickerPacksTable. It then sends usersId, the pack's
 * target id and mtime in one native collect call, writes the returned id back and attaches the
 * store so the relation can load later.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for entity "UsersStickersTable".
 */
public final class UsersStickersTableCursor extends Cursor<UsersStickersTable> {
    private static final UsersStickersTable_.UsersStickersTableIdGetter ID_GETTER = UsersStickersTable_.__ID_GETTER;

    /**
     * Property ids cached from UsersStickersTable_; collect works with these numbers.
     */
    private final static int __ID_usersId = UsersStickersTable_.usersId.id;
    private final static int __ID_stickerPacksId = UsersStickersTable_.stickerPacksId.id;
    private final static int __ID_mtime = UsersStickersTable_.mtime.id;

    public UsersStickersTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsersStickersTable_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<UsersStickersTable> {
        @Override
        public Cursor<UsersStickersTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UsersStickersTableCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public long getId(UsersStickersTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills any IDs (e.g. relations).
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public long put(UsersStickersTable entity) {
        // Store a pending relation target first so its ID is known
        ToOne<StickerPacksTable> relStickerPacks = entity.stickerPacks;
        // A target set but never stored has no id yet. Putting it first lets getTargetId below
        // return a real id.
        if (relStickerPacks != null && relStickerPacks.internalRequiresPutTarget()) {
            Cursor<StickerPacksTable> relStickerPacksTargetCursor = getRelationTargetCursor(StickerPacksTable.class);
            try {
                relStickerPacks.internalPutTarget(relStickerPacksTargetCursor);
            } finally {
                // Closing in finally releases the target cursor even if putting the target throws.
                relStickerPacksTargetCursor.close();
            }
        }

        // One call, flag 3, opens and completes the put with key entity.id. This id is not
        // assignable, so a new object with id 0 gets an id from the store. The trailing zeros fill
        // unused slots.
        long id = collect004000(cursor, entity.id, 3,
                __ID_usersId, entity.usersId,
                __ID_stickerPacksId, entity.stickerPacks.getTargetId(),
                __ID_mtime, entity.mtime,
                0, 0);
        entity.id = id;
        // Gives the entity the store so stickerPacks can load its target after the put.
        attachEntity(entity);
        return id;
    }

    private void attachEntity(UsersStickersTable entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
