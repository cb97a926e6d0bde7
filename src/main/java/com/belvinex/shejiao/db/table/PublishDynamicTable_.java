/*
 * Describes the PublishDynamicTable entity to ObjectBox: its name, entity id, the cursor factory
 * PublishDynamicTableCursor supplies, an id getter, sixteen Property descriptors for queries and
 * writes, and two to-many relations. pictures and tags are backlinks: they have no property of
 * their own here and are resolved through the dynamicId property of PublishDynamicPictureTable and
 * PublishDynamicTagTable, whose dynamic ToOne fields point back to this entity. Every overridden
 * getter returns one of these static constants.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

import io.objectbox.annotation.apihint.Internal;

/**
 * Properties for entity "PublishDynamicTable". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PublishDynamicTable_ implements EntityInfo<PublishDynamicTable> {
    public static final String __DB_NAME = "PublishDynamicTable";

    /**
     * Entity id 8; PublishDynamicPictureTable_ and PublishDynamicTagTable_ use 7 and 11.
     */
    public static final int __ENTITY_ID = 8;

    public static final String __ENTITY_NAME = "PublishDynamicTable";

    public static final Class<PublishDynamicTable> __ENTITY_CLASS = PublishDynamicTable.class;

    public static final io.objectbox.internal.CursorFactory<PublishDynamicTable> __CURSOR_FACTORY = new PublishDynamicTableCursor.Factory();

    @Internal
    static final PublishDynamicTableIdGetter __ID_GETTER = new PublishDynamicTableIdGetter();

    /**
     * Must precede the Property fields, since static initializers run in text order and each
     * Property captures this instance.
     */
    public static final PublishDynamicTable_ __INSTANCE = new PublishDynamicTable_();

    /**
     * Owning entity, 0-based ordinal, 1-based property id, type and name; the flag and "id" mark
     * it as the id property.
     */
    public static final Property<PublishDynamicTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<PublishDynamicTable> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    public static final Property<PublishDynamicTable> createTime = new Property<>(__INSTANCE, 2, 3, long.class, "createTime");

    /**
     * dynamicMoodId and pictureNum are int properties, yet PublishDynamicTableCursor passes them
     * through long slots of collect313311.
     */
    public static final Property<PublishDynamicTable> dynamicMoodId = new Property<>(__INSTANCE, 3, 4, int.class, "dynamicMoodId");

    public static final Property<PublishDynamicTable> pictureNum = new Property<>(__INSTANCE, 4, 5, int.class, "pictureNum");

    public static final Property<PublishDynamicTable> releaseAddressTitle = new Property<>(__INSTANCE, 5, 6, String.class, "releaseAddressTitle");

    public static final Property<PublishDynamicTable> releaseAddress = new Property<>(__INSTANCE, 6, 7, String.class, "releaseAddress");

    public static final Property<PublishDynamicTable> releaseCity = new Property<>(__INSTANCE, 7, 8, String.class, "releaseCity");

    /**
     * longitude and latitude are the only double properties; since one collect call takes one
     * double, the cursor writes them in separate calls.
     */
    public static final Property<PublishDynamicTable> longitude = new Property<>(__INSTANCE, 8, 9, double.class, "longitude");

    public static final Property<PublishDynamicTable> latitude = new Property<>(__INSTANCE, 9, 10, double.class, "latitude");

    public static final Property<PublishDynamicTable> publicLocation = new Property<>(__INSTANCE, 10, 11, int.class, "publicLocation");

    public static final Property<PublishDynamicTable> type = new Property<>(__INSTANCE, 11, 12, int.class, "type");

    public static final Property<PublishDynamicTable> publicType = new Property<>(__INSTANCE, 12, 13, int.class, "publicType");

    public static final Property<PublishDynamicTable> status = new Property<>(__INSTANCE, 13, 14, int.class, "status");

    /**
     * The one string written in the cursor's second chunk rather than with the other four strings.
     */
    public static final Property<PublishDynamicTable> publish_id = new Property<>(__INSTANCE, 14, 15, String.class, "publish_id");

    public static final Property<PublishDynamicTable> user_id = new Property<>(__INSTANCE, 15, 16, int.class, "user_id");

    /**
     * Index order follows the ordinals, id at 0 through user_id at 15.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PublishDynamicTable>[] __ALL_PROPERTIES = new Property[]{
        id,
        content,
        createTime,
        dynamicMoodId,
        pictureNum,
        releaseAddressTitle,
        releaseAddress,
        releaseCity,
        longitude,
        latitude,
        publicLocation,
        type,
        publicType,
        status,
        publish_id,
        user_id
    };

    public static final Property<PublishDynamicTable> __ID_PROPERTY = id;

    /**
     * Backlink: a parent's pictures are the PublishDynamicPictureTable rows whose dynamicId equals
     * this entity's id.
     */
    public static final RelationInfo<PublishDynamicTable, PublishDynamicPictureTable> pictures =
        new RelationInfo<>(__INSTANCE, PublishDynamicPictureTable_.__INSTANCE,
        new ToManyGetter<PublishDynamicTable>() {
            @Override
            public List<PublishDynamicPictureTable> getToMany(PublishDynamicTable entity) {
                // Returns the entity's own list field, the same list that
                // PublishDynamicTableCursor.put hands to checkApplyToManyToDb.
                return entity.pictures;
            }
        },
        PublishDynamicPictureTable_.dynamicId, new ToOneGetter<PublishDynamicPictureTable>() {
            // Gives the library each picture's ToOne, the other end of this backlink.
            @Override
            public ToOne<PublishDynamicTable> getToOne(PublishDynamicPictureTable entity) {
                return entity.dynamic;
            }
        });

    /**
     * Same pattern as pictures, linking tags through PublishDynamicTagTable_.dynamicId and each
     * tag's dynamic ToOne.
     */
    public static final RelationInfo<PublishDynamicTable, PublishDynamicTagTable> tags =
        new RelationInfo<>(__INSTANCE, PublishDynamicTagTable_.__INSTANCE,
        new ToManyGetter<PublishDynamicTable>() {
            @Override
            public List<PublishDynamicTagTable> getToMany(PublishDynamicTable entity) {
                return entity.tags;
            }
        },
        PublishDynamicTagTable_.dynamicId, new ToOneGetter<PublishDynamicTagTable>() {
            @Override
            public ToOne<PublishDynamicTable> getToOne(PublishDynamicTagTable entity) {
                return entity.dynamic;
            }
        });

    @Override
    public Property<PublishDynamicTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.CursorFactory<PublishDynamicTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<PublishDynamicTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return  __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter<PublishDynamicTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<PublishDynamicTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Reads the id field; PublishDynamicTableCursor.getId goes through this getter.
     */
    @Internal
    static final class PublishDynamicTableIdGetter implements IdGetter<PublishDynamicTable> {
        @Override
        public long getId(PublishDynamicTable object) {
            return object.id;
        }
    }

}
