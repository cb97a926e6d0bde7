/*
 * Writes ConversationTable objects into the ObjectBox store. put splits the thirteen value
 * properties across three native calls: first the four strings, then three longs and three ints,
 * then send_time and the two booleans. The last call returns the id, which is written back to the
 * entity. The factory creates one cursor per transaction, and getId reads the id through
 * ConversationTable_'s getter.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "ConversationTable".
 */
public final class ConversationTableCursor extends Cursor<ConversationTable> {
    private static final ConversationTable_.ConversationTableIdGetter ID_GETTER = ConversationTable_.__ID_GETTER;

    /**
     * Property ids are read from ConversationTable_ when this class loads, so put always writes
     * under the ids declared there.
     */
    private final static int __ID_user_id = ConversationTable_.user_id.id;
    private final static int __ID_to_account = ConversationTable_.to_account.id;
    private final static int __ID_session_id = ConversationTable_.session_id.id;
    private final static int __ID_content = ConversationTable_.content.id;
    private final static int __ID_msg_type = ConversationTable_.msg_type.id;
    private final static int __ID_msg_count = ConversationTable_.msg_count.id;
    private final static int __ID_unread_count = ConversationTable_.unread_count.id;
    private final static int __ID_isRecall = ConversationTable_.isRecall.id;
    private final static int __ID_is_sticky = ConversationTable_.is_sticky.id;
    private final static int __ID_sticky_time = ConversationTable_.sticky_time.id;
    private final static int __ID_send_time = ConversationTable_.send_time.id;
    private final static int __ID_nickname = ConversationTable_.nickname.id;
    private final static int __ID_avatarUrl = ConversationTable_.avatarUrl.id;

    public ConversationTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ConversationTable_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<ConversationTable> {
        @Override
        public Cursor<ConversationTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ConversationTableCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public long getId(ConversationTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills any IDs (e.g. relations).
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public long put(ConversationTable entity) {
        String session_id = entity.session_id;
        // A null string passes property id 0 instead of its own, so that slot is skipped rather
        // than written. For example, a conversation with no nickname sends 0 for __id12.
        int __id3 = session_id != null ? __ID_session_id : 0;
        String content = entity.content;
        int __id4 = content != null ? __ID_content : 0;
        String nickname = entity.nickname;
        int __id12 = nickname != null ? __ID_nickname : 0;
        String avatarUrl = entity.avatarUrl;
        int __id13 = avatarUrl != null ? __ID_avatarUrl : 0;

        // Flag 1 opens the put, and this call carries only the four string slots.
        collect400000(cursor, 0, 1,
                __id3, session_id, __id4, content, __id12, nickname, __id13, avatarUrl);
        // This middle call uses flag 0. It sends four empty string slots, then the three longs and
        // three ints; the trailing float and zero pairs are unused.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_msg_count, entity.msg_count,
                __ID_unread_count, entity.unread_count,
                __ID_sticky_time, entity.sticky_time,
                __ID_user_id, entity.user_id,
                __ID_to_account, entity.to_account,
                __ID_msg_type, entity.msg_type,
                0, 0f, 0, 0);
        // Flag 2 completes the put, and the booleans go as 1 or 0. The returned id replaces
        // entity.id, so an entity put with id 0 comes back with the id the store chose.
        long id = collect004000(cursor, entity.id, 2,
                __ID_send_time, entity.send_time,
                __ID_isRecall, entity.isRecall ? 1 : 0,
                __ID_is_sticky, entity.is_sticky ? 1 : 0,
                0, 0);
        entity.id = id;
        return id;
    }
}
