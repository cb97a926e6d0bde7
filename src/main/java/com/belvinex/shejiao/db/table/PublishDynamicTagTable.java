package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A tag of a dynamic waiting to be published.
 */
@Entity
public class PublishDynamicTagTable {
    @Id
    public long id;
    public int tag_id;
    public String name;
    public ToOne<PublishDynamicTable> dynamic = new ToOne<>(this, PublishDynamicTagTable_.dynamic);

    /** Set by the store when this object is put or read, so its relations can load. */
    transient BoxStore __boxStore;

    public PublishDynamicTagTable() {
    }
}
