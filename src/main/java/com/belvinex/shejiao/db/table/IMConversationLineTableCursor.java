/*
 * Writes IMConversationLineTable rows for ObjectBox. The Factory creates this cursor per
 * transaction. put sends both uid fields, together with the entity's id, in a single collect call,
 * then stores the returned id on the object.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "IMConversationLineTable".
 */
public final class IMConversationLineTableCursor extends Cursor<IMConversationLineTable> {
    private static final IMConversationLineTable_.IMConversationLineTableIdGetter ID_GETTER = IMConversationLineTable_.__ID_GETTER;

    private final static int __ID_sendUid = IMConversationLineTable_.sendUid.id;
    private final static int __ID_receiveUid = IMConversationLineTable_.receiveUid.id;

    public IMConversationLineTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, IMConversationLineTable_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<IMConversationLineTable> {
        @Override
        public Cursor<IMConversationLineTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new IMConversationLineTableCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public long getId(IMConversationLineTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills any IDs (e.g. relations).
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public long put(IMConversationLineTable entity) {
        // collect004000 takes four long slots: the two int uids are widened into the first two,
        // and the last two carry id 0 and are skipped. Flag 3 opens and completes the record in
        // this one call.
        long id = collect004000(cursor, entity.id, 3,
                __ID_sendUid, entity.sendUid,
                __ID_receiveUid, entity.receiveUid,
                0, 0, 0, 0);
        // The id is copied back so that a new object put with id 0 updates its own row when it is
        // put again.
        entity.id = id;
        return id;
    }
}
