/*
 * Describes the ConversationTable entity to ObjectBox: its database and entity names, its entity
 * id, and one Property per field with ordinal, property id and type. It also supplies the id
 * property, the cursor factory and the id getter. ConversationTableCursor caches its property ids
 * from these constants, and queries on conversations use them as well. The literal names and
 * entity id returned by the getters repeat the static fields and must stay equal to them.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ConversationTable".
 */
public final class ConversationTable_ implements EntityInfo<ConversationTable> {

    public static final String __DB_NAME = "ConversationTable";

    /**
     * Entity id 2 in the store's model. getEntityId returns the same literal, so the two must stay
     * equal.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "ConversationTable";

    public static final Class<ConversationTable> __ENTITY_CLASS = ConversationTable.class;

    public static final CursorFactory<ConversationTable> __CURSOR_FACTORY = new ConversationTableCursor.Factory();

    @Internal
    static final ConversationTableIdGetter __ID_GETTER = new ConversationTableIdGetter();

    /**
     * __INSTANCE is created before the Property fields below, which pass it as their entity.
     * Static fields initialize in text order, so moving this line lower would hand them null.
     */
    public final static ConversationTable_ __INSTANCE = new ConversationTable_();

    /**
     * The arguments are entity info, ordinal, property id, type and name; the true flag and the
     * dbName mark this as the id property. It is the only property built with that flag.
     */
    public static final Property<ConversationTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and property id 2. Every property below keeps the id one above the ordinal, up to
     * avatarUrl with ordinal 13 and id 14.
     */
    public static final Property<ConversationTable> user_id = new Property<>(__INSTANCE, 1, 2, int.class, "user_id");

    public static final Property<ConversationTable> to_account = new Property<>(__INSTANCE, 2, 3, int.class, "to_account");

    public static final Property<ConversationTable> session_id = new Property<>(__INSTANCE, 3, 4, String.class, "session_id");

    public static final Property<ConversationTable> content = new Property<>(__INSTANCE, 4, 5, String.class, "content");

    public static final Property<ConversationTable> msg_type = new Property<>(__INSTANCE, 5, 6, int.class, "msg_type");

    public static final Property<ConversationTable> msg_count = new Property<>(__INSTANCE, 6, 7, long.class, "msg_count");

    public static final Property<ConversationTable> unread_count = new Property<>(__INSTANCE, 7, 8, long.class, "unread_count");

    public static final Property<ConversationTable> isRecall = new Property<>(__INSTANCE, 8, 9, boolean.class, "isRecall");

    public static final Property<ConversationTable> is_sticky = new Property<>(__INSTANCE, 9, 10, boolean.class, "is_sticky");

    public static final Property<ConversationTable> sticky_time = new Property<>(__INSTANCE, 10, 11, long.class, "sticky_time");

    public static final Property<ConversationTable> send_time = new Property<>(__INSTANCE, 11, 12, long.class, "send_time");

    public static final Property<ConversationTable> nickname = new Property<>(__INSTANCE, 12, 13, String.class, "nickname");

    public static final Property<ConversationTable> avatarUrl = new Property<>(__INSTANCE, 13, 14, String.class, "avatarUrl");

    /**
     * Listed in ordinal order, 0 to 13. getAllProperties returns this one array instance, so a
     * change to it is seen by every caller.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ConversationTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            user_id,
            to_account,
            session_id,
            content,
            msg_type,
            msg_count,
            unread_count,
            isRecall,
            is_sticky,
            sticky_time,
            send_time,
            nickname,
            avatarUrl
    };

    public static final Property<ConversationTable> __ID_PROPERTY = id;

    @Override
    public Property<ConversationTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ConversationTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<ConversationTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ConversationTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<ConversationTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "ConversationTable";
    }

    @Override
    public String getEntityName() {
        return "ConversationTable";
    }

    @Override
    public int getEntityId() {
        return 2;
    }

    /**
     * Reads the id field directly. The cursor reaches it through __ID_GETTER to fill getId.
     */
    @Internal
    static final class ConversationTableIdGetter implements IdGetter<ConversationTable> {
        @Override
        public long getId(ConversationTable object) {
            return object.id;
        }
    }

}
