/*
 * Describes the UsersStickersTable entity to ObjectBox: its names, entity id, four properties,
 * cursor factory, id getter and the to-one link to StickerPacksTable. UsersStickersTableCursor
 * reads its property ids from here, and the store reaches the cursor through getCursorFactory.
 * Every value is a static constant built when the class loads, so initializer order matters.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "UsersStickersTable".
 */
public final class UsersStickersTable_ implements EntityInfo<UsersStickersTable> {

    public static final String __DB_NAME = "UsersStickersTable";

    /**
     * getEntityId returns this number as a literal; keep the two equal.
     */
    public static final int __ENTITY_ID = 14;

    public static final String __ENTITY_NAME = "UsersStickersTable";

    public static final Class<UsersStickersTable> __ENTITY_CLASS = UsersStickersTable.class;

    public static final CursorFactory<UsersStickersTable> __CURSOR_FACTORY = new UsersStickersTableCursor.Factory();

    @Internal
    static final UsersStickersTableIdGetter __ID_GETTER = new UsersStickersTableIdGetter();

    /**
     * Must stay above the Property fields, which pass __INSTANCE while static fields initialize in
     * declaration order.
     */
    public final static UsersStickersTable_ __INSTANCE = new UsersStickersTable_();

    /**
     * The ordinal comes first, then the property id the cursor uses. For example, mtime is ordinal
     * 3 with id 4.
     */
    public static final Property<UsersStickersTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<UsersStickersTable> usersId = new Property<>(__INSTANCE, 1, 2, int.class, "usersId");

    /**
     * This property has no field in UsersStickersTable. The cursor fills it from
     * stickerPacks.getTargetId(), and the relation below uses it as the link.
     */
    public static final Property<UsersStickersTable> stickerPacksId = new Property<>(__INSTANCE, 2, 3, long.class, "stickerPacksId", true);

    public static final Property<UsersStickersTable> mtime = new Property<>(__INSTANCE, 3, 4, long.class, "mtime");

    /**
     * Order equals the ordinals, so index i holds the property whose ordinal is i.
     */
    @SuppressWarnings("unchecked")
    public static final Property<UsersStickersTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            usersId,
            stickerPacksId,
            mtime
    };

    public static final Property<UsersStickersTable> __ID_PROPERTY = id;

    @Override
    public Property<UsersStickersTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UsersStickersTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<UsersStickersTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<UsersStickersTable> getIdGetter() {
        return __ID_GETTER;
    }

    /** To-one relation "stickerPacks" to target entity "StickerPacksTable". */
    public static final RelationInfo<UsersStickersTable, StickerPacksTable> stickerPacks =
    new RelationInfo<>(__INSTANCE, StickerPacksTable_.__INSTANCE,
    stickerPacksId, new ToOneGetter<UsersStickersTable>() {
      // Returns the entity's own ToOne, where ObjectBox keeps the target id and the loaded target.
      @Override
      public ToOne<StickerPacksTable> getToOne(UsersStickersTable entity) {
        return entity.stickerPacks;
      }
    });

    @Override
    public Class<UsersStickersTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Literal copy of __DB_NAME; change both together.
     */
    @Override
    public String getDbName() {
        return "UsersStickersTable";
    }

    @Override
    public String getEntityName() {
        return "UsersStickersTable";
    }

    @Override
    public int getEntityId() {
        return 14;
    }

    /**
     * Reads the public id field; the cursor's getId goes through this getter.
     */
    @Internal
    static final class UsersStickersTableIdGetter implements IdGetter<UsersStickersTable> {
        @Override
        public long getId(UsersStickersTable object) {
            return object.id;
        }
    }

}
