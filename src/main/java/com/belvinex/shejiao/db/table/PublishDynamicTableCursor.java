/*
 * Writes PublishDynamicTable objects into the store. put gathers the entity's sixteen fields and
 * feeds them to the native cursor in three collect calls; only the last carries the entity's
 * current id and returns the id the store assigned. That id is written back into the entity before
 * the entity is attached to the store and its pending pictures and tags lists are applied.
 * Property ids are copied once from PublishDynamicTable_ into static fields for use as slot keys.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

/**
 * ObjectBox generated DAO (Data Access Object) code to efficiently work with Entity objects.
 * It is still possible to access the {@link io.objectbox.BoxStore} using {@link #boxStoreForEntities}.
 */
public final class PublishDynamicTableCursor extends Cursor<PublishDynamicTable> {
    private static final PublishDynamicTable_.PublishDynamicTableIdGetter ID_GETTER = PublishDynamicTable_.__ID_GETTER;

    /**
     * Cached property ids used as slot keys in the collect calls; a slot given id 0 carries no
     * value to store.
     */
    private final static int __ID_content = PublishDynamicTable_.content.id;
    private final static int __ID_createTime = PublishDynamicTable_.createTime.id;
    private final static int __ID_dynamicMoodId = PublishDynamicTable_.dynamicMoodId.id;
    private final static int __ID_pictureNum = PublishDynamicTable_.pictureNum.id;
    private final static int __ID_releaseAddressTitle = PublishDynamicTable_.releaseAddressTitle.id;
    private final static int __ID_releaseAddress = PublishDynamicTable_.releaseAddress.id;
    private final static int __ID_releaseCity = PublishDynamicTable_.releaseCity.id;
    private final static int __ID_longitude = PublishDynamicTable_.longitude.id;
    private final static int __ID_latitude = PublishDynamicTable_.latitude.id;
    private final static int __ID_publicLocation = PublishDynamicTable_.publicLocation.id;
    private final static int __ID_type = PublishDynamicTable_.type.id;
    private final static int __ID_publicType = PublishDynamicTable_.publicType.id;
    private final static int __ID_status = PublishDynamicTable_.status.id;
    private final static int __ID_publish_id = PublishDynamicTable_.publish_id.id;
    private final static int __ID_user_id = PublishDynamicTable_.user_id.id;

    public PublishDynamicTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PublishDynamicTable_.__INSTANCE, boxStore);
    }

    private void attachEntity(PublishDynamicTable entity) {
        // Gives the entity the store reference its relations use to load related rows later.
        entity.__boxStore = boxStoreForEntities;
    }

    @Override
    public long getId(PublishDynamicTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
    * Puts an object into its box.
    *
    * @return The ID of the object within its box.
    */
    @Override
    public long put(PublishDynamicTable entity) {
        // A string is paired with its property id only when non-null; a null string gets id 0, so
        // nothing is written for it.
        String content = entity.content;
        int __id1 = content != null ? __ID_content : 0;
        String releaseAddressTitle = entity.releaseAddressTitle;
        int __id2 = releaseAddressTitle != null ? __ID_releaseAddressTitle : 0;
        String releaseAddress = entity.releaseAddress;
        int __id3 = releaseAddress != null ? __ID_releaseAddress : 0;
        String releaseCity = entity.releaseCity;
        int __id4 = releaseCity != null ? __ID_releaseCity : 0;

        // First chunk: the four optional strings, with flag 1 opening the put and key 0L, because
        // the real id is only passed on the final call.
        collect400000(
                this.cursor, 0L, 1,
                __id1, content, __id2, releaseAddressTitle, __id3, releaseAddress, __id4, releaseCity);

        String publish_id = entity.publish_id;
        int __id5 = publish_id != null ? __ID_publish_id : 0;

        // Middle chunk (flag 0): publish_id in a string slot, createTime, dynamicMoodId and
        // pictureNum in the long slots, the three int fields, and longitude in the only double
        // slot; unused string, byte-array and float slots get id 0.
        collect313311(this.cursor, 0L, 0,
                __id5, publish_id, 0, null, 0, null, 0, null, __ID_createTime, entity.createTime,  __ID_dynamicMoodId, entity.dynamicMoodId, __ID_pictureNum, entity.pictureNum, __ID_publicLocation, entity.publicLocation, __ID_type, entity.type, __ID_publicType, entity.publicType, 0, 0.0F, __ID_longitude, entity.longitude);

        // Final chunk (flag 2) carries entity.id and returns the assigned id; latitude needs this
        // third call because each collect313311 has a single double slot and longitude already
        // filled the previous one. Example: a new entity with id 0 comes back with a fresh id.
        long __assignedId = collect313311(this.cursor, entity.id, 2,
                0, null, 0, null, 0, null, 0, null, __ID_status, entity.status, __ID_user_id, entity.user_id, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, __ID_latitude, entity.latitude);

        entity.id = __assignedId;

        attachEntity(entity);
        // Runs after entity.id is set, so pending changes to pictures and tags can be linked to
        // this row's id.
        checkApplyToManyToDb(entity.pictures, PublishDynamicPictureTable.class);
        checkApplyToManyToDb(entity.tags, PublishDynamicTagTable.class);
        return __assignedId;
    }

        /**
         * Referenced by PublishDynamicTable_.__CURSOR_FACTORY; wraps a transaction and native
         * cursor handle in a new PublishDynamicTableCursor.
         */
        @Internal
    static final class Factory implements CursorFactory<PublishDynamicTable> {
        @Override
        public io.objectbox.Cursor<PublishDynamicTable> createCursor(Transaction tx, long cursor,
                                                                               BoxStore boxStore) {
            return new PublishDynamicTableCursor(tx, cursor, boxStore);
        }
    }
}
