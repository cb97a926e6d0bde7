/*
 * Declares the NoticeMessageTable entity to ObjectBox with entity id 1. It holds twelve Property
 * objects for its fields, with id as the id property, plus the cursor factory and id getter that
 * NoticeMessageTableCursor uses. The entity has no relations. Everything is static and built in
 * declaration order when the class loads, and the EntityInfo overrides return these objects or
 * matching literals.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.annotation.apihint.Internal;

/**
 * Properties for entity "NoticeMessageTable".
 */
public final class NoticeMessageTable_ implements EntityInfo<NoticeMessageTable> {

    public static final String __DB_NAME = "NoticeMessageTable";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "NoticeMessageTable";

    public static final Class<NoticeMessageTable> __ENTITY_CLASS = NoticeMessageTable.class;

    /**
     * getCursorFactory returns this factory, and each cursor it creates is a
     * NoticeMessageTableCursor bound to the given transaction.
     */
    public static final CursorFactory<NoticeMessageTable> __CURSOR_FACTORY = new NoticeMessageTableCursor.Factory();

    @Internal
    static final NoticeMessageTableIdGetter __ID_GETTER = new NoticeMessageTableIdGetter();

    /**
     * Declared before the properties so it is already set when each Property constructor receives
     * it, because static fields initialize top to bottom.
     */
    public final static NoticeMessageTable_ __INSTANCE = new NoticeMessageTable_();

    /**
     * Ordinal 0 and model id 1. Every later property follows the same pattern of id equal to
     * ordinal plus one, and only this one carries the id flag and a database name.
     */
    public static final Property<NoticeMessageTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<NoticeMessageTable> msgId = new Property<>(__INSTANCE, 1, 2, String.class, "msgId");

    public static final Property<NoticeMessageTable> fromUid = new Property<>(__INSTANCE, 2, 3, int.class, "fromUid");

    public static final Property<NoticeMessageTable> toUid = new Property<>(__INSTANCE, 3, 4, int.class, "toUid");

    public static final Property<NoticeMessageTable> msgType = new Property<>(__INSTANCE, 4, 5, int.class, "msgType");

    public static final Property<NoticeMessageTable> createTime = new Property<>(__INSTANCE, 5, 6, long.class, "createTime");

    public static final Property<NoticeMessageTable> sendTime = new Property<>(__INSTANCE, 6, 7, long.class, "sendTime");

    public static final Property<NoticeMessageTable> content = new Property<>(__INSTANCE, 7, 8, String.class, "content");

    public static final Property<NoticeMessageTable> dynamicId = new Property<>(__INSTANCE, 8, 9, int.class, "dynamicId");

    public static final Property<NoticeMessageTable> dynamicCommentId = new Property<>(__INSTANCE, 9, 10, int.class, "dynamicCommentId");

    public static final Property<NoticeMessageTable> image = new Property<>(__INSTANCE, 10, 11, String.class, "image");

    public static final Property<NoticeMessageTable> isRead = new Property<>(__INSTANCE, 11, 12, boolean.class, "isRead");

    @SuppressWarnings("unchecked")
    public static final Property<NoticeMessageTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            msgId,
            fromUid,
            toUid,
            msgType,
            createTime,
            sendTime,
            content,
            dynamicId,
            dynamicCommentId,
            image,
            isRead
    };

    public static final Property<NoticeMessageTable> __ID_PROPERTY = id;

    @Override
    public Property<NoticeMessageTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<NoticeMessageTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<NoticeMessageTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<NoticeMessageTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<NoticeMessageTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "NoticeMessageTable";
    }

    @Override
    public String getEntityName() {
        return "NoticeMessageTable";
    }

    @Override
    public int getEntityId() {
        // Matches __ENTITY_ID, so the two must change together.
        return 1;
    }

    @Internal
    static final class NoticeMessageTableIdGetter implements IdGetter<NoticeMessageTable> {
        @Override
        public long getId(NoticeMessageTable object) {
            // The cursor's getId uses this; a null object throws NullPointerException.
            return object.id;
        }
    }


}
