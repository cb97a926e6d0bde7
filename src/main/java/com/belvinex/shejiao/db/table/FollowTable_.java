/*
 * Describes the FollowTable entity to ObjectBox: its names, its entity id, and one Property per
 * field with ordinal, property id and type. It also supplies the id property, the cursor factory
 * and the id getter. FollowTableCursor caches its property ids from these constants, and queries
 * on follows use them as well. The literals returned by getDbName, getEntityName and getEntityId
 * repeat the static fields and must stay equal to them.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "FollowTable".
 */
public final class FollowTable_ implements EntityInfo<FollowTable> {

    public static final String __DB_NAME = "FollowTable";

    /**
     * Entity id 4 in the store's model. getEntityId returns the same literal, so the two must stay
     * equal.
     */
    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "FollowTable";

    public static final Class<FollowTable> __ENTITY_CLASS = FollowTable.class;

    public static final CursorFactory<FollowTable> __CURSOR_FACTORY = new FollowTableCursor.Factory();

    @Internal
    static final FollowTableIdGetter __ID_GETTER = new FollowTableIdGetter();

    /**
     * __INSTANCE is created before the Property fields below, which pass it as their entity.
     * Static fields initialize in text order, so moving this line lower would hand them null.
     */
    public final static FollowTable_ __INSTANCE = new FollowTable_();

    /**
     * The arguments are entity info, ordinal, property id, type and name; the true flag and the
     * dbName mark this as the id property. Each later property keeps its id one above its ordinal,
     * up to loginTime with ordinal 11 and id 12.
     */
    public static final Property<FollowTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<FollowTable> from_uid = new Property<>(__INSTANCE, 1, 2, int.class, "from_uid");

    /**
     * to_uid is declared long, unlike from_uid's int, so the cursor writes it among the longs.
     */
    public static final Property<FollowTable> to_uid = new Property<>(__INSTANCE, 2, 3, long.class, "to_uid");

    public static final Property<FollowTable> createTime = new Property<>(__INSTANCE, 3, 4, long.class, "createTime");

    public static final Property<FollowTable> isFollow = new Property<>(__INSTANCE, 4, 5, boolean.class, "isFollow");

    public static final Property<FollowTable> sex = new Property<>(__INSTANCE, 5, 6, int.class, "sex");

    public static final Property<FollowTable> nickname = new Property<>(__INSTANCE, 6, 7, String.class, "nickname");

    public static final Property<FollowTable> UType = new Property<>(__INSTANCE, 7, 8, int.class, "UType");

    public static final Property<FollowTable> avatarUrl = new Property<>(__INSTANCE, 8, 9, String.class, "avatarUrl");

    public static final Property<FollowTable> birthday = new Property<>(__INSTANCE, 9, 10, long.class, "birthday");

    public static final Property<FollowTable> signature = new Property<>(__INSTANCE, 10, 11, String.class, "signature");

    public static final Property<FollowTable> loginTime = new Property<>(__INSTANCE, 11, 12, long.class, "loginTime");

    /**
     * Listed in ordinal order, 0 to 11. getAllProperties returns this one array instance, so a
     * change to it is seen by every caller.
     */
    @SuppressWarnings("unchecked")
    public static final Property<FollowTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            from_uid,
            to_uid,
            createTime,
            isFollow,
            sex,
            nickname,
            UType,
            avatarUrl,
            birthday,
            signature,
            loginTime
    };

    public static final Property<FollowTable> __ID_PROPERTY = id;

    @Override
    public Property<FollowTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FollowTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<FollowTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<FollowTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<FollowTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "FollowTable";
    }

    @Override
    public String getEntityName() {
        return "FollowTable";
    }

    @Override
    public int getEntityId() {
        return 4;
    }

    /**
     * Reads the id field directly. The cursor reaches it through __ID_GETTER to fill getId.
     */
    @Internal
    static final class FollowTableIdGetter implements IdGetter<FollowTable> {
        @Override
        public long getId(FollowTable object) {
            return object.id;
        }
    }

}
