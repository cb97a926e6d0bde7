/*
 * Describes the IMContactTable entity to ObjectBox: its table name, entity id 3, the seven
 * Property objects with their ordinals and property ids, the id property, the cursor factory and
 * the id getter. The store reads these through the EntityInfo methods. IMContactTableCursor reads
 * the property ids from the static Property fields when it builds its put call, so the ids here
 * and the cursor's collect arguments must stay in step.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "IMContactTable".
 */
public final class IMContactTable_ implements EntityInfo<IMContactTable> {

    public static final String __DB_NAME = "IMContactTable";

    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "IMContactTable";

    public static final Class<IMContactTable> __ENTITY_CLASS = IMContactTable.class;

    public static final CursorFactory<IMContactTable> __CURSOR_FACTORY = new IMContactTableCursor.Factory();

    @Internal
    static final IMContactTableIdGetter __ID_GETTER = new IMContactTableIdGetter();

    /**
     * __INSTANCE must stay above the Property fields, which take it as their entity. Java runs
     * static initializers in text order, so a Property declared earlier would be built with a null
     * entity.
     */
    public final static IMContactTable_ __INSTANCE = new IMContactTable_();

    /**
     * The arguments are the entity, the ordinal (the position in __ALL_PROPERTIES), the property
     * id the cursor uses, the Java type and the name. The trailing true marks this as the id
     * property, stored under the name "id".
     */
    public static final Property<IMContactTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<IMContactTable> uid = new Property<>(__INSTANCE, 1, 2, int.class, "uid");

    public static final Property<IMContactTable> nickname = new Property<>(__INSTANCE, 2, 3, String.class, "nickname");

    public static final Property<IMContactTable> avatarUrl = new Property<>(__INSTANCE, 3, 4, String.class, "avatarUrl");

    public static final Property<IMContactTable> birthday = new Property<>(__INSTANCE, 4, 5, long.class, "birthday");

    public static final Property<IMContactTable> isMember = new Property<>(__INSTANCE, 5, 6, boolean.class, "isMember");

    public static final Property<IMContactTable> sex = new Property<>(__INSTANCE, 6, 7, int.class, "sex");

    /**
     * The entries must stay in ordinal order, 0 to 6, matching each Property's ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<IMContactTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            uid,
            nickname,
            avatarUrl,
            birthday,
            isMember,
            sex
    };

    public static final Property<IMContactTable> __ID_PROPERTY = id;

    @Override
    public Property<IMContactTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<IMContactTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<IMContactTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<IMContactTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<IMContactTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        // Returns the literal rather than __DB_NAME, so a change to the table name must be made in
        // both places. The same holds for getEntityName and for getEntityId against __ENTITY_ID.
        return "IMContactTable";
    }

    @Override
    public String getEntityName() {
        return "IMContactTable";
    }

    @Override
    public int getEntityId() {
        return 3;
    }

    @Internal
    static final class IMContactTableIdGetter implements IdGetter<IMContactTable> {
        @Override
        public long getId(IMContactTable object) {
            return object.id;
        }
    }

}
