/*
 * Describes the BeBlacklistTable entity to ObjectBox: its names, its entity id, and one Property
 * per field with its ordinal and property id. It also supplies the id property, the cursor factory
 * and the id getter. Queries use these Property constants, and BeBlacklistTableCursor reads its
 * property ids from them.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BeBlacklistTable".
 */
public final class BeBlacklistTable_ implements EntityInfo<BeBlacklistTable> {

    public static final String __DB_NAME = "BeBlacklistTable";

    /**
     * Entity id 6 in the store's model. getEntityId returns the same literal, so the two must stay
     * equal.
     */
    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "BeBlacklistTable";

    public static final Class<BeBlacklistTable> __ENTITY_CLASS = BeBlacklistTable.class;

    public static final CursorFactory<BeBlacklistTable> __CURSOR_FACTORY = new BeBlacklistTableCursor.Factory();

    @Internal
    static final BeBlacklistTableIdGetter __ID_GETTER = new BeBlacklistTableIdGetter();

    /**
     * __INSTANCE is created before the Property fields below, which pass it as their entity.
     * Static fields initialize in text order, so moving this line lower would hand them null.
     */
    public final static BeBlacklistTable_ __INSTANCE = new BeBlacklistTable_();

    /**
     * The arguments are entity info, ordinal, property id, type and name; the true flag and the
     * dbName mark this as the id property. Property ids here run one above the ordinal: for
     * example, ruid has ordinal 1 and id 2.
     */
    public static final Property<BeBlacklistTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<BeBlacklistTable> ruid = new Property<>(__INSTANCE, 1, 2, int.class, "ruid");

    public static final Property<BeBlacklistTable> suid = new Property<>(__INSTANCE, 2, 3, int.class, "suid");

    public static final Property<BeBlacklistTable> isBlack = new Property<>(__INSTANCE, 3, 4, boolean.class, "isBlack");

    /**
     * Listed in ordinal order, 0 to 3. getAllProperties returns this one array instance, so a
     * change to it is seen by every caller.
     */
    @SuppressWarnings("unchecked")
    public static final Property<BeBlacklistTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            ruid,
            suid,
            isBlack
    };

    public static final Property<BeBlacklistTable> __ID_PROPERTY = id;

    @Override
    public Property<BeBlacklistTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BeBlacklistTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<BeBlacklistTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BeBlacklistTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<BeBlacklistTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "BeBlacklistTable";
    }

    @Override
    public String getEntityName() {
        return "BeBlacklistTable";
    }

    @Override
    public int getEntityId() {
        return 6;
    }

    @Internal
    static final class BeBlacklistTableIdGetter implements IdGetter<BeBlacklistTable> {
        @Override
        public long getId(BeBlacklistTable object) {
            return object.id;
        }
    }

}
