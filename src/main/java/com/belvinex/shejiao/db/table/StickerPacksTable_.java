/*
 * Describes the StickerPacksTable entity to ObjectBox: its table name, entity id 10, five Property
 * definitions, the id property, the cursor factory, the id getter and the "sticker" relation.
 * StickerPacksTableCursor takes its property ids from the Property fields. The relation tells the
 * store how to reach a pack's stickers through the stickerPacksId column of the other entity.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Properties for entity "StickerPacksTable".
 */
public final class StickerPacksTable_ implements EntityInfo<StickerPacksTable> {

    public static final String __DB_NAME = "StickerPacksTable";

    public static final int __ENTITY_ID = 10;

    public static final String __ENTITY_NAME = "StickerPacksTable";

    public static final Class<StickerPacksTable> __ENTITY_CLASS = StickerPacksTable.class;

    public static final CursorFactory<StickerPacksTable> __CURSOR_FACTORY = new StickerPacksTableCursor.Factory();

    @Internal
    static final StickerPacksTableIdGetter __ID_GETTER = new StickerPacksTableIdGetter();

    /**
     * Must come before the Property and relation fields, which take it as their entity, because
     * static fields initialize in text order.
     */
    public final static StickerPacksTable_ __INSTANCE = new StickerPacksTable_();

    /**
     * This is the id property: ordinal 0, property id 1, marked as the id and stored as "id". The
     * other properties follow with ordinals 1 to 4 and property ids 2 to 5.
     */
    public static final Property<StickerPacksTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<StickerPacksTable> iconUrl = new Property<>(__INSTANCE, 1, 2, String.class, "iconUrl");

    public static final Property<StickerPacksTable> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

    public static final Property<StickerPacksTable> description = new Property<>(__INSTANCE, 3, 4, String.class, "description");

    public static final Property<StickerPacksTable> isDefault = new Property<>(__INSTANCE, 4, 5, boolean.class, "isDefault");

    /**
     * Kept in ordinal order. The sticker relation is not a property, so it does not appear here.
     */
    @SuppressWarnings("unchecked")
    public static final Property<StickerPacksTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            iconUrl,
            name,
            description,
            isDefault
    };

    public static final Property<StickerPacksTable> __ID_PROPERTY = id;

    @Override
    public Property<StickerPacksTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<StickerPacksTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<StickerPacksTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<StickerPacksTable> getIdGetter() {
        return __ID_GETTER;
    }

    /** To-many backlink "sticker": the StickersTable objects whose "stickerPacks" points at this one. */
    public static final RelationInfo<StickerPacksTable, StickersTable> sticker =
    new RelationInfo<>(__INSTANCE, StickersTable_.__INSTANCE,
    new ToManyGetter<StickerPacksTable>() {
      @Override
      public List<StickersTable> getToMany(StickerPacksTable entity) {
        // Hands the store the pack's own ToMany list.
        return entity.sticker;
      }
    },
    StickersTable_.stickerPacksId, new ToOneGetter<StickersTable>() {
      // Paired with StickersTable_.stickerPacksId, this getter shows that the link lives on each
      // sticker's stickerPacks ToOne and its id column. This table therefore stores no column for
      // the list.
      @Override
      public ToOne<StickerPacksTable> getToOne(StickersTable entity) {
        return entity.stickerPacks;
      }
    });

    @Override
    public Class<StickerPacksTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        // Repeats the literal rather than using __DB_NAME, so change both together. The same
        // applies to getEntityId and __ENTITY_ID (10).
        return "StickerPacksTable";
    }

    @Override
    public String getEntityName() {
        return "StickerPacksTable";
    }

    @Override
    public int getEntityId() {
        return 10;
    }

    @Internal
    static final class StickerPacksTableIdGetter implements IdGetter<StickerPacksTable> {
        @Override
        public long getId(StickerPacksTable object) {
            return object.id;
        }
    }

}
