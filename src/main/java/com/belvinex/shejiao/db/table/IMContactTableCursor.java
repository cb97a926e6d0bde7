/*
 * Writes IMContactTable objects into ObjectBox through the native cursor. The Factory lets the
 * store create one of these per transaction, and getId reads the id through the getter from
 * IMContactTable_. put packs every field into a single collect call, keyed by property ids taken
 * from IMContactTable_, then writes the resulting id back onto the object.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "IMContactTable".
 */
public final class IMContactTableCursor extends Cursor<IMContactTable> {
    private static final IMContactTable_.IMContactTableIdGetter ID_GETTER = IMContactTable_.__ID_GETTER;

    /**
     * Property ids are read from IMContactTable_ once, at class load; put passes them so the
     * native side knows which column each value fills.
     */
    private final static int __ID_uid = IMContactTable_.uid.id;
    private final static int __ID_nickname = IMContactTable_.nickname.id;
    private final static int __ID_avatarUrl = IMContactTable_.avatarUrl.id;
    private final static int __ID_birthday = IMContactTable_.birthday.id;
    private final static int __ID_isMember = IMContactTable_.isMember.id;
    private final static int __ID_sex = IMContactTable_.sex.id;

    public IMContactTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, IMContactTable_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<IMContactTable> {
        @Override
        public Cursor<IMContactTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new IMContactTableCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public long getId(IMContactTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills any IDs (e.g. relations).
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public long put(IMContactTable entity) {
        String nickname = entity.nickname;
        // A null string is sent under property id 0, which the native side skips, so the column is
        // stored as absent.
        int __id2 = nickname != null ? __ID_nickname : 0;
        String avatarUrl = entity.avatarUrl;
        int __id3 = avatarUrl != null ? __ID_avatarUrl : 0;

        // One call carries all six values, so flag 3 both opens and completes the record. Slots
        // passed with id 0 are unused, and isMember goes into an int slot as 1 or 0.
        long id = collect313311(cursor, entity.id, 3,
                __id2, nickname, __id3, avatarUrl, 0, null, 0, null,
                __ID_birthday, entity.birthday,
                0, 0, 0, 0,
                __ID_uid, entity.uid,
                __ID_isMember, entity.isMember ? 1 : 0,
                __ID_sex, entity.sex,
                0, 0f, 0, 0);
        // Writing the id back means an object put with id 0 updates that same row on its next put.
        entity.id = id;
        return id;
    }
}
