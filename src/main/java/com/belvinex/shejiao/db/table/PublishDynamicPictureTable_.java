/*
 * Describes the PublishDynamicPictureTable entity to ObjectBox: its stored name, entity id, cursor
 * factory, id getter and one Property per stored field, plus a to-one relation back to
 * PublishDynamicTable through dynamicId. Static fields are built in text order, so __INSTANCE must
 * exist before the Property fields that receive it, or they would capture null. Each overridden
 * getter hands back one of these shared constants, so repeated calls return the same objects.
 */
package com.belvinex.shejiao.db.table;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import io.objectbox.annotation.apihint.Internal;

/**
 * Properties for entity "PublishDynamicPictureTable". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PublishDynamicPictureTable_ implements EntityInfo<PublishDynamicPictureTable> {
    public static final String __DB_NAME = "PublishDynamicPictureTable";

    /**
     * Numeric id of this entity in the store model, distinct from the 8 and 11 used by the parent
     * and tag entities.
     */
    public static final int __ENTITY_ID = 7;

    public static final String __ENTITY_NAME = "PublishDynamicPictureTable";

    public static final Class<PublishDynamicPictureTable> __ENTITY_CLASS = PublishDynamicPictureTable.class;

    /**
     * Cursor creation is delegated to PublishDynamicPictureTableCursor.Factory, which the store
     * calls when it needs a cursor for this entity.
     */
    public static final io.objectbox.internal.CursorFactory<PublishDynamicPictureTable> __CURSOR_FACTORY = new PublishDynamicPictureTableCursor.Factory();

    @Internal
    static final PublishDynamicPictureTableIdGetter __ID_GETTER = new PublishDynamicPictureTableIdGetter();

    /**
     * Declared ahead of the Property fields because each of them takes this instance as its owning
     * entity.
     */
    public static final PublishDynamicPictureTable_ __INSTANCE = new PublishDynamicPictureTable_();

    /**
     * Arguments are the owning entity, the ordinal (0-based index in __ALL_PROPERTIES), the
     * 1-based property id, the Java type and the name; the flag marks this as the id property,
     * stored under the name "id".
     */
    public static final Property<PublishDynamicPictureTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<PublishDynamicPictureTable> localPath = new Property<>(__INSTANCE, 1, 2, String.class, "localPath");

    public static final Property<PublishDynamicPictureTable> serverPath = new Property<>(__INSTANCE, 2, 3, String.class, "serverPath");

    public static final Property<PublishDynamicPictureTable> size = new Property<>(__INSTANCE, 3, 4, long.class, "size");

    public static final Property<PublishDynamicPictureTable> width = new Property<>(__INSTANCE, 4, 5, int.class, "width");

    public static final Property<PublishDynamicPictureTable> height = new Property<>(__INSTANCE, 5, 6, int.class, "height");

    public static final Property<PublishDynamicPictureTable> format = new Property<>(__INSTANCE, 6, 7, String.class, "format");

    public static final Property<PublishDynamicPictureTable> status = new Property<>(__INSTANCE, 7, 8, int.class, "status");

    public static final Property<PublishDynamicPictureTable> pathMd5 = new Property<>(__INSTANCE, 8, 9, String.class, "pathMd5");

    /**
     * Holds the id of the parent PublishDynamicTable row; the dynamic relation below uses it as
     * its target-id property, and PublishDynamicTable_.pictures finds a parent's pictures by it.
     */
    public static final Property<PublishDynamicPictureTable> dynamicId = new Property<>(__INSTANCE, 9, 10, long.class, "dynamicId", true);

    /**
     * Order matches the ordinals given above, from id at index 0 to dynamicId at index 9.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PublishDynamicPictureTable>[] __ALL_PROPERTIES = new Property[]{
        id,
        localPath,
        serverPath,
        size,
        width,
        height,
        format,
        status,
        pathMd5,
        dynamicId
    };

    public static final Property<PublishDynamicPictureTable> __ID_PROPERTY = id;

    /**
     * To-one link from a picture to its PublishDynamicTable, stored through dynamicId; the getter
     * exposes the entity's own ToOne field so the library can read or set the target.
     */
    public static final RelationInfo<PublishDynamicPictureTable, PublishDynamicTable> dynamic =
        new RelationInfo<>(__INSTANCE, PublishDynamicTable_.__INSTANCE,
        dynamicId, new ToOneGetter<PublishDynamicPictureTable>() {
            @Override
            public ToOne<PublishDynamicTable> getToOne(PublishDynamicPictureTable entity) {
                return entity.dynamic;
            }
        });

    @Override
    public Property<PublishDynamicPictureTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.CursorFactory<PublishDynamicPictureTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<PublishDynamicPictureTable> getEntityClass() {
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
    public IdGetter<PublishDynamicPictureTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<PublishDynamicPictureTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Reads the id straight from the entity's field.
     */
    @Internal
    static final class PublishDynamicPictureTableIdGetter implements IdGetter<PublishDynamicPictureTable> {
        @Override
        public long getId(PublishDynamicPictureTable object) {
            return object.id;
        }
    }

}
