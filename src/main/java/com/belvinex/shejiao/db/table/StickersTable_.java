/*
 * Describes the StickersTable entity to ObjectBox: its names, entity id, property metadata, cursor
 * factory, id getter and the to-one link to StickerPacksTable. The cursor reads its property ids
 * from here, and the store reaches the cursor through getCursorFactory, so both classes must agree
 * on each number. Every value is a static constant built when the class loads.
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
 * Properties for entity "StickersTable".
 */
public final class StickersTable_ implements EntityInfo<StickersTable> {

    /**
     * getDbName returns the same literal, so change both together.
     */
    public static final String __DB_NAME = "StickersTable";

    /**
     * getEntityId returns this number as a literal too; keep the two equal.
     */
    public static final int __ENTITY_ID = 13;

    public static final String __ENTITY_NAME = "StickersTable";

    public static final Class<StickersTable> __ENTITY_CLASS = StickersTable.class;

    public static final CursorFactory<StickersTable> __CURSOR_FACTORY = new StickersTableCursor.Factory();

    @Internal
    static final StickersTableIdGetter __ID_GETTER = new StickersTableIdGetter();

    /**
     * Must stay above the Property fields. They pass __INSTANCE during static init, which Java
     * runs in declaration order, so a later declaration would hand them null.
     */
    public final static StickersTable_ __INSTANCE = new StickersTable_();

    /**
     * The arguments are the ordinal, meaning the position in __ALL_PROPERTIES, and then the
     * property id the cursor uses. For example, title is ordinal 3 with id 4.
     */
    public static final Property<StickersTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<StickersTable> uri = new Property<>(__INSTANCE, 1, 2, String.class, "uri");

    public static final Property<StickersTable> animatedUri = new Property<>(__INSTANCE, 2, 3, String.class, "animatedUri");

    public static final Property<StickersTable> title = new Property<>(__INSTANCE, 3, 4, String.class, "title");

    /**
     * stickerPacksId has no field in StickersTable. Its value comes from
     * stickerPacks.getTargetId() in the cursor's put, and the relation below uses it as its link.
     */
    public static final Property<StickersTable> stickerPacksId = new Property<>(__INSTANCE, 4, 5, long.class, "stickerPacksId", true);

    /**
     * Listed in ordinal order, so index i holds the property whose ordinal is i.
     */
    @SuppressWarnings("unchecked")
    public static final Property<StickersTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            uri,
            animatedUri,
            title,
            stickerPacksId
    };

    public static final Property<StickersTable> __ID_PROPERTY = id;

    @Override
    public Property<StickersTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<StickersTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<StickersTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<StickersTable> getIdGetter() {
        return __ID_GETTER;
    }

    /** To-one relation "stickerPacks" to target entity "StickerPacksTable". */
    public static final RelationInfo<StickersTable, StickerPacksTable> stickerPacks =
    new RelationInfo<>(__INSTANCE, StickerPacksTable_.__INSTANCE,
    stickerPacksId, new ToOneGetter<StickersTable>() {
      // Hands ObjectBox the entity's ToOne, which holds the target id and the loaded target.
      @Override
      public ToOne<StickerPacksTable> getToOne(StickersTable entity) {
        return entity.stickerPacks;
      }
    });

    @Override
    public Class<StickersTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Must match __DB_NAME.
     */
    @Override
    public String getDbName() {
        return "StickersTable";
    }

    @Override
    public String getEntityName() {
        return "StickersTable";
    }

    @Override
    public int getEntityId() {
        return 13;
    }

    @Internal
    static final class StickersTableIdGetter implements IdGetter<StickersTable> {
        @Override
        public long getId(StickersTable object) {
            return object.id;
        }
    }

}
