/*
 * Writes UsersContactTable objects into the ObjectBox store. put spreads the twelve values over
 * three native collect calls, then writes the returned id back into the entity. The first call
 * carries the strings, the second the longs and most ints, and the third the last int, the boolean
 * and the key. The entity has no relations, so unlike the sticker cursors, nothing is put
 * beforehand and no store is attached.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "UsersContactTable".
 */
public final class UsersContactTableCursor extends Cursor<UsersContactTable> {
    private static final UsersContactTable_.UsersContactTableIdGetter ID_GETTER = UsersContactTable_.__ID_GETTER;

    /**
     * Property ids cached from UsersContactTable_; each must equal the id set there.
     */
    private final static int __ID_fromUid = UsersContactTable_.fromUid.id;
    private final static int __ID_toUid = UsersContactTable_.toUid.id;
    private final static int __ID_createTime = UsersContactTable_.createTime.id;
    private final static int __ID_remark = UsersContactTable_.remark.id;
    private final static int __ID_friendFrom = UsersContactTable_.friendFrom.id;
    private final static int __ID_isDelete = UsersContactTable_.isDelete.id;
    private final static int __ID_sex = UsersContactTable_.sex.id;
    private final static int __ID_nickname = UsersContactTable_.nickname.id;
    private final static int __ID_UType = UsersContactTable_.UType.id;
    private final static int __ID_avatarUrl = UsersContactTable_.avatarUrl.id;
    private final static int __ID_birthday = UsersContactTable_.birthday.id;
    private final static int __ID_signature = UsersContactTable_.signature.id;

    public UsersContactTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsersContactTable_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<UsersContactTable> {
        @Override
        public Cursor<UsersContactTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UsersContactTableCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public long getId(UsersContactTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills any IDs (e.g. relations).
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public long put(UsersContactTable entity) {
        String remark = entity.remark;
        // A null string gets property id 0, so its slot is skipped and the value stays unwritten.
        int __id4 = remark != null ? __ID_remark : 0;
        String nickname = entity.nickname;
        int __id8 = nickname != null ? __ID_nickname : 0;
        String avatarUrl = entity.avatarUrl;
        int __id10 = avatarUrl != null ? __ID_avatarUrl : 0;
        String signature = entity.signature;
        int __id12 = signature != null ? __ID_signature : 0;

        // Flag 1 opens a put spread over several calls, with key 0, since only the final call
        // carries the key. All three calls must run in this order on this cursor.
        collect400000(cursor, 0, 1,
                __id4, remark, __id8, nickname, __id10, avatarUrl, __id12, signature);
        // Flag 0 continues the open put without a key. It adds createTime, birthday and the four
        // ints; the null string slots and trailing zeros are unused.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_createTime, entity.createTime,
                __ID_birthday, entity.birthday,
                __ID_sex, entity.sex,
                __ID_fromUid, entity.fromUid,
                __ID_toUid, entity.toUid,
                __ID_friendFrom, entity.friendFrom,
                0, 0f, 0, 0);
        // Flag 2 completes the put with entity.id as the key and returns the stored id. The
        // boolean goes in as an int: true becomes 1 and false becomes 0.
        long id = collect004000(cursor, entity.id, 2,
                __ID_UType, entity.UType,
                __ID_isDelete, entity.isDelete ? 1 : 0,
                0, 0, 0, 0);
        // Written back so that a later put of this object updates the same row.
        entity.id = id;
        return id;
    }
}
