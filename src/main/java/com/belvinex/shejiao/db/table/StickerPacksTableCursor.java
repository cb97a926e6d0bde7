/*
 * Writes StickerPacksTable rows for ObjectBox. put stores the three strings and isDefault in one
 * collect call, writes back the id and attaches the store. It then saves pending changes to the
 * pack's sticker list, a step that relies on the pack's id already being set.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "StickerPacksTable".
 */
public final class StickerPacksTableCursor extends Cursor<StickerPacksTable> {
    private static final StickerPacksTable_.StickerPacksTableIdGetter ID_GETTER = StickerPacksTable_.__ID_GETTER;

    private final static int __ID_iconUrl = StickerPacksTable_.iconUrl.id;
    private final static int __ID_name = StickerPacksTable_.name.id;
    private final static int __ID_description = StickerPacksTable_.description.id;
    private final static int __ID_isDefault = StickerPacksTable_.isDefault.id;

    public StickerPacksTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, StickerPacksTable_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<StickerPacksTable> {
        @Override
        public Cursor<StickerPacksTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new StickerPacksTableCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public long getId(StickerPacksTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills any IDs (e.g. relations).
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public long put(StickerPacksTable entity) {
        String iconUrl = entity.iconUrl;
        // Null strings go out under property id 0 and are skipped.
        int __id1 = iconUrl != null ? __ID_iconUrl : 0;
        String name = entity.name;
        int __id2 = name != null ? __ID_name : 0;
        String description = entity.description;
        int __id3 = description != null ? __ID_description : 0;

        // Flag 3 opens and completes the record in one call, and isDefault is sent as 1 or 0.
        // Because the entity declares @Id(assignable = true), a non-zero id passed here is stored
        // as given.
        long id = collect313311(cursor, entity.id, 3,
                __id1, iconUrl, __id2, name, __id3, description, 0, null,
                0, 0, 0, 0, 0, 0,
                __ID_isDefault, entity.isDefault ? 1 : 0,
                0, 0, 0, 0, 0, 0f, 0, 0);
        entity.id = id;
        attachEntity(entity);
        // The sticker list is a backlink, so its changes are saved on the StickersTable side,
        // where each sticker points to this pack. That needs entity.id, which is why this call
        // runs only after the id is written back.
        checkApplyToManyToDb(entity.sticker, StickersTable.class);
        return id;
    }

    private void attachEntity(StickerPacksTable entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
