/*
 * Writes FollowTable objects into the ObjectBox store. put sends the eleven value properties in
 * two native calls: first three strings, three longs and three ints, then loginTime and isFollow.
 * The second call returns the id, which is written back to the entity. The factory creates one
 * cursor per transaction, and getId reads the id through FollowTable_'s getter.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "FollowTable".
 */
public final class FollowTableCursor extends Cursor<FollowTable> {
    private static final FollowTable_.FollowTableIdGetter ID_GETTER = FollowTable_.__ID_GETTER;

    /**
     * Property ids are read from FollowTable_ when this class loads, so put always writes under
     * the ids declared there.
     */
    private final static int __ID_from_uid = FollowTable_.from_uid.id;
    private final static int __ID_to_uid = FollowTable_.to_uid.id;
    private final static int __ID_createTime = FollowTable_.createTime.id;
    private final static int __ID_isFollow = FollowTable_.isFollow.id;
    private final static int __ID_sex = FollowTable_.sex.id;
    private final static int __ID_nickname = FollowTable_.nickname.id;
    private final static int __ID_UType = FollowTable_.UType.id;
    private final static int __ID_avatarUrl = FollowTable_.avatarUrl.id;
    private final static int __ID_birthday = FollowTable_.birthday.id;
    private final static int __ID_signature = FollowTable_.signature.id;
    private final static int __ID_loginTime = FollowTable_.loginTime.id;

    public FollowTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FollowTable_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<FollowTable> {
        @Override
        public Cursor<FollowTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FollowTableCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public long getId(FollowTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills any IDs (e.g. relations).
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public long put(FollowTable entity) {
        String nickname = entity.nickname;
        // A null string passes property id 0 instead of its own, so that slot is skipped rather
        // than written. For example, a follow with no signature sends 0 for __id10.
        int __id6 = nickname != null ? __ID_nickname : 0;
        String avatarUrl = entity.avatarUrl;
        int __id8 = avatarUrl != null ? __ID_avatarUrl : 0;
        String signature = entity.signature;
        int __id10 = signature != null ? __ID_signature : 0;

        // Flag 1 opens the put. The fourth string slot is empty, and the trailing float and zero
        // pairs are unused.
        collect313311(cursor, 0, 1,
                __id6, nickname, __id8, avatarUrl, __id10, signature, 0, null,
                __ID_to_uid, entity.to_uid,
                __ID_createTime, entity.createTime,
                __ID_birthday, entity.birthday,
                __ID_from_uid, entity.from_uid,
                __ID_sex, entity.sex,
                __ID_UType, entity.UType,
                0, 0f, 0, 0);
        // Flag 2 completes the put, and isFollow goes as 1 or 0. FollowTable's id is assignable,
        // so entity.id is passed as given, and a nonzero id such as 42 is stored under that id.
        long id = collect004000(cursor, entity.id, 2,
                __ID_loginTime, entity.loginTime,
                __ID_isFollow, entity.isFollow ? 1 : 0,
                0, 0, 0, 0);
        entity.id = id;
        return id;
    }
}
