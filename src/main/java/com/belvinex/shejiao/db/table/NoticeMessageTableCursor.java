/*
 * Writes NoticeMessageTable objects into the store. The cursor caches each property's model id
 * once. put then splits an entity's fields across two native collect calls: the first opens the
 * record, and the second completes it and returns the id, which is copied back into the entity.
 * The nested Factory is what NoticeMessageTable_ hands out to create these cursors inside a
 * transaction.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

/**
 * Cursor for entity "NoticeMessageTable".
 */
public final class NoticeMessageTableCursor extends Cursor<NoticeMessageTable> {
    private static final NoticeMessageTable_.NoticeMessageTableIdGetter ID_GETTER = NoticeMessageTable_.__ID_GETTER;


    /**
     * These are model ids, not ordinals, and they are what the collect calls expect next to each
     * value.
     */
    private final static int __ID_msgId = NoticeMessageTable_.msgId.id;
    private final static int __ID_fromUid = NoticeMessageTable_.fromUid.id;
    private final static int __ID_toUid = NoticeMessageTable_.toUid.id;
    private final static int __ID_msgType = NoticeMessageTable_.msgType.id;
    private final static int __ID_createTime = NoticeMessageTable_.createTime.id;
    private final static int __ID_sendTime = NoticeMessageTable_.sendTime.id;
    private final static int __ID_content = NoticeMessageTable_.content.id;
    private final static int __ID_dynamicId = NoticeMessageTable_.dynamicId.id;
    private final static int __ID_dynamicCommentId = NoticeMessageTable_.dynamicCommentId.id;
    private final static int __ID_image = NoticeMessageTable_.image.id;
    private final static int __ID_isRead = NoticeMessageTable_.isRead.id;

    public NoticeMessageTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NoticeMessageTable_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<NoticeMessageTable> {
        @Override
        public Cursor<NoticeMessageTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new NoticeMessageTableCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public long getId(NoticeMessageTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills any IDs (e.g. relations).
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public long put(NoticeMessageTable entity) {
        String msgId = entity.msgId;
        // A null string gets property id 0, which leaves its slot unused, so nothing is written
        // for that field. For example, a notice with no image passes 0 and null in the third
        // string slot.
        int __id1 = msgId != null ? __ID_msgId : 0;
        String content = entity.content;
        int __id6 = content != null ? __ID_content : 0;
        String image = entity.image;
        int __id11 = image != null ? __ID_image : 0;

        // The first call uses flag 1 and key 0. It fills three string slots, leaves the byte-array
        // slot unused, puts createTime, sendTime and fromUid in the long slots and toUid, msgType
        // and dynamicId in the int slots, and leaves the float and double slots empty. Its return
        // value is ignored.
        collect313311(cursor, 0, 1,
                __id1, msgId, __id6, content, __id11, image, 0, null,
                __ID_createTime, entity.createTime,
                __ID_sendTime, entity.sendTime,
                __ID_fromUid, entity.fromUid,
                __ID_toUid, entity.toUid,
                __ID_msgType, entity.msgType,
                __ID_dynamicId, entity.dynamicId,
                0, 0f,
                0, 0);
        // The second call uses flag 2 with the entity's current id. It writes the remaining two
        // values and returns the id the row was stored under; isRead is sent as 1 or 0.
        long id = collect004000(cursor, entity.id, 2,
                __ID_dynamicCommentId, entity.dynamicCommentId,
                __ID_isRead, entity.isRead ? 1 : 0, 0, 0,
                0, 0);
        // Copying the id back leaves the object carrying the id it was stored under.
        entity.id = id;
        return id;
    }
}
