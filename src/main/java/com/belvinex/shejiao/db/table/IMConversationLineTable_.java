/*
 * Holds the metadata ObjectBox reads for IMConversationLineTable: its table name, entity id 9,
 * three Property definitions, the id property, the cursor factory and the id getter. The static
 * Property objects also supply the ids that IMConversationLineTableCursor passes to its put call.
 * Changes here must therefore be matched by that cursor's collect arguments.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "IMConversationLineTable".
 */
public final class IMConversationLineTable_ implements EntityInfo<IMConversationLineTable> {

    public static final String __DB_NAME = "IMConversationLineTable";

    public static final int __ENTITY_ID = 9;

    public static final String __ENTITY_NAME = "IMConversationLineTable";

    public static final Class<IMConversationLineTable> __ENTITY_CLASS = IMConversationLineTable.class;

    public static final CursorFactory<IMConversationLineTable> __CURSOR_FACTORY = new IMConversationLineTableCursor.Factory();

    @Internal
    static final IMConversationLineTableIdGetter __ID_GETTER = new IMConversationLineTableIdGetter();

    /**
     * Declared before the Property fields because static fields initialize in text order, and each
     * Property takes this instance as its entity.
     */
    public final static IMConversationLineTable_ __INSTANCE = new IMConversationLineTable_();

    /**
     * Ordinal 0 and property id 1, flagged as the id property with database name "id". The two
     * uids follow with ordinals 1 and 2 and property ids 2 and 3.
     */
    public static final Property<IMConversationLineTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<IMConversationLineTable> sendUid = new Property<>(__INSTANCE, 1, 2, int.class, "sendUid");

    public static final Property<IMConversationLineTable> receiveUid = new Property<>(__INSTANCE, 2, 3, int.class, "receiveUid");

    /**
     * Listed in ordinal order.
     */
    @SuppressWarnings("unchecked")
    public static final Property<IMConversationLineTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            sendUid,
            receiveUid
    };

    public static final Property<IMConversationLineTable> __ID_PROPERTY = id;

    @Override
    public Property<IMConversationLineTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<IMConversationLineTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<IMConversationLineTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<IMConversationLineTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<IMConversationLineTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        // Repeats the literal instead of using __DB_NAME, so the two must change together. The
        // same goes for getEntityId and __ENTITY_ID (9).
        return "IMConversationLineTable";
    }

    @Override
    public String getEntityName() {
        return "IMConversationLineTable";
    }

    @Override
    public int getEntityId() {
        return 9;
    }

    @Internal
    static final class IMConversationLineTableIdGetter implements IdGetter<IMConversationLineTable> {
        @Override
        public long getId(IMConversationLineTable object) {
            return object.id;
        }
    }

}
