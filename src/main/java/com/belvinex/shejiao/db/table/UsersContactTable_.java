/*
 * Describes the UsersContactTable entity to ObjectBox: its names, entity id, thirteen properties
 * in ordinal order, cursor factory and id getter. UsersContactTableCursor reads its property ids
 * from these constants, and the store finds the cursor through getCursorFactory. Every value is a
 * static constant built when the class loads, and the numbers here must agree with those the
 * cursor uses.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UsersContactTable".
 */
public final class UsersContactTable_ implements EntityInfo<UsersContactTable> {

    public static final String __DB_NAME = "UsersContactTable";

    /**
     * getEntityId repeats this as a literal; keep the two equal.
     */
    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "UsersContactTable";

    public static final Class<UsersContactTable> __ENTITY_CLASS = UsersContactTable.class;

    public static final CursorFactory<UsersContactTable> __CURSOR_FACTORY = new UsersContactTableCursor.Factory();

    @Internal
    static final UsersContactTableIdGetter __ID_GETTER = new UsersContactTableIdGetter();

    /**
     * Must precede the Property fields, which pass __INSTANCE during static init; declared later,
     * it would still be null when they read it.
     */
    public final static UsersContactTable_ __INSTANCE = new UsersContactTable_();

    /**
     * Each ordinal is one less than the property id. For example, UType is ordinal 9 with id 10,
     * which the cursor caches as __ID_UType.
     */
    public static final Property<UsersContactTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<UsersContactTable> fromUid = new Property<>(__INSTANCE, 1, 2, int.class, "fromUid");

    public static final Property<UsersContactTable> toUid = new Property<>(__INSTANCE, 2, 3, int.class, "toUid");

    public static final Property<UsersContactTable> createTime = new Property<>(__INSTANCE, 3, 4, long.class, "createTime");

    public static final Property<UsersContactTable> remark = new Property<>(__INSTANCE, 4, 5, String.class, "remark");

    public static final Property<UsersContactTable> friendFrom = new Property<>(__INSTANCE, 5, 6, int.class, "friendFrom");

    /**
     * Declared boolean, while the cursor writes it as the int 1 or 0.
     */
    public static final Property<UsersContactTable> isDelete = new Property<>(__INSTANCE, 6, 7, boolean.class, "isDelete");

    public static final Property<UsersContactTable> sex = new Property<>(__INSTANCE, 7, 8, int.class, "sex");

    public static final Property<UsersContactTable> nickname = new Property<>(__INSTANCE, 8, 9, String.class, "nickname");

    public static final Property<UsersContactTable> UType = new Property<>(__INSTANCE, 9, 10, int.class, "UType");

    public static final Property<UsersContactTable> avatarUrl = new Property<>(__INSTANCE, 10, 11, String.class, "avatarUrl");

    public static final Property<UsersContactTable> birthday = new Property<>(__INSTANCE, 11, 12, long.class, "birthday");

    public static final Property<UsersContactTable> signature = new Property<>(__INSTANCE, 12, 13, String.class, "signature");

    /**
     * Listed in ordinal order, so index i holds the property whose ordinal is i.
     */
    @SuppressWarnings("unchecked")
    public static final Property<UsersContactTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            fromUid,
            toUid,
            createTime,
            remark,
            friendFrom,
            isDelete,
            sex,
            nickname,
            UType,
            avatarUrl,
            birthday,
            signature
    };

    /**
     * The key property; the cursor passes its value, entity.id, as the put key.
     */
    public static final Property<UsersContactTable> __ID_PROPERTY = id;

    @Override
    public Property<UsersContactTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UsersContactTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<UsersContactTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<UsersContactTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<UsersContactTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Literal copy of __DB_NAME.
     */
    @Override
    public String getDbName() {
        return "UsersContactTable";
    }

    @Override
    public String getEntityName() {
        return "UsersContactTable";
    }

    @Override
    public int getEntityId() {
        return 5;
    }

    /**
     * Reads the public id field directly; the cursor's getId delegates here.
     */
    @Internal
    static final class UsersContactTableIdGetter implements IdGetter<UsersContactTable> {
        @Override
        public long getId(UsersContactTable object) {
            return object.id;
        }
    }

}
