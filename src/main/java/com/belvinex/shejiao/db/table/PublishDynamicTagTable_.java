/*
 * Describes the PublishDynamicTagTable entity to ObjectBox: its name, entity id 11, the cursor
 * factory from PublishDynamicTagTableCursor, an id getter, four Property descriptors and the
 * to-one dynamic relation to PublishDynamicTable. The dynamicId property serves both this relation
 * and the tags backlink declared in PublishDynamicTable_, so changing it affects both sides. Each
 * getter returns a static constant.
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
 * Properties for entity "PublishDynamicTagTable". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PublishDynamicTagTable_ implements EntityInfo<PublishDynamicTagTable> {
    public static final String __DB_NAME = "PublishDynamicTagTable";

    public static final int __ENTITY_ID = 11;

    public static final String __ENTITY_NAME = "PublishDynamicTagTable";

    public static final Class<PublishDynamicTagTable> __ENTITY_CLASS = PublishDynamicTagTable.class;

    public static final io.objectbox.internal.CursorFactory<PublishDynamicTagTable> __CURSOR_FACTORY = new PublishDynamicTagTableCursor.Factory();

    @Internal
    static final PublishDynamicTagTableIdGetter __ID_GETTER = new PublishDynamicTagTableIdGetter();

    /**
     * Built before the Property fields below, which take it as their owning entity.
     */
    public static final PublishDynamicTagTable_ __INSTANCE = new PublishDynamicTagTable_();

    public static final Property<PublishDynamicTagTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * An int property that PublishDynamicTagTableCursor writes through a long slot.
     */
    public static final Property<PublishDynamicTagTable> tag_id = new Property<>(__INSTANCE, 1, 2, int.class, "tag_id");

    public static final Property<PublishDynamicTagTable> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

    /**
     * Stores the parent's id: the cursor writes entity.dynamic.getTargetId() into it, and
     * PublishDynamicTable_.tags finds a parent's tags by it.
     */
    public static final Property<PublishDynamicTagTable> dynamicId = new Property<>(__INSTANCE, 3, 4, long.class, "dynamicId", true);

    /**
     * Index order follows the ordinals 0 to 3.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PublishDynamicTagTable>[] __ALL_PROPERTIES = new Property[]{
        id,
        tag_id,
        name,
        dynamicId
    };

    public static final Property<PublishDynamicTagTable> __ID_PROPERTY = id;

    /**
     * To-one from a tag to its PublishDynamicTable, kept in dynamicId; the getter returns the
     * entity's own ToOne field.
     */
    public static final RelationInfo<PublishDynamicTagTable, PublishDynamicTable> dynamic =
        new RelationInfo<>(__INSTANCE, PublishDynamicTable_.__INSTANCE,
        dynamicId, new ToOneGetter<PublishDynamicTagTable>() {
            @Override
            public ToOne<PublishDynamicTable> getToOne(PublishDynamicTagTable entity) {
                return entity.dynamic;
            }
        });

    @Override
    public Property<PublishDynamicTagTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.CursorFactory<PublishDynamicTagTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<PublishDynamicTagTable> getEntityClass() {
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
    public IdGetter<PublishDynamicTagTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<PublishDynamicTagTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Internal
    static final class PublishDynamicTagTableIdGetter implements IdGetter<PublishDynamicTagTable> {
        /**
         * Read by PublishDynamicTagTableCursor.getId; put then replaces this field with the id the
         * store assigned.
         */
        @Override
        public long getId(PublishDynamicTagTable object) {
            return object.id;
        }
    }

}
