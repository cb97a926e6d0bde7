/*
 * Writes BeBlacklistTable objects into the ObjectBox store. The factory makes one cursor per
 * transaction, and getId reads the id through BeBlacklistTable_'s getter. put passes the three
 * value properties, each with its property id, in one native call.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "BeBlacklistTable".
 */
public final class BeBlacklistTableCursor extends Cursor<BeBlacklistTable> {
    private static final BeBlacklistTable_.BeBlacklistTableIdGetter ID_GETTER = BeBlacklistTable_.__ID_GETTER;

    /**
     * These property ids are read from BeBlacklistTable_ when this class loads, so put always
     * writes under the ids declared there.
     */
    private final static int __ID_ruid = BeBlacklistTable_.ruid.id;
    private final static int __ID_suid = BeBlacklistTable_.suid.id;
    private final static int __ID_isBlack = BeBlacklistTable_.isBlack.id;

    public BeBlacklistTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BeBlacklistTable_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<BeBlacklistTable> {
        @Override
        public Cursor<BeBlacklistTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BeBlacklistTableCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public long getId(BeBlacklistTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills any IDs (e.g. relations).
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public long put(BeBlacklistTable entity) {
        // Flag 3 marks this single call as both the first and the completing part of the put.
        // isBlack is stored as 1 or 0, and the trailing zero pair fills an unused slot. The
        // returned id replaces entity.id, so an entity put with id 0 comes back with the id the
        // store chose.
        long id = collect004000(cursor, entity.id, 3,
                __ID_ruid, entity.ruid,
                __ID_suid, entity.suid,
                __ID_isBlack, entity.isBlack ? 1 : 0,
                0, 0);
        entity.id = id;
        return id;
    }
}
