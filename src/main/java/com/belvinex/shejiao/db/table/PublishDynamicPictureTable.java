package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A picture of a dynamic waiting to be published.
 */
@Entity
public class PublishDynamicPictureTable {
    @Id
    public long id;
    public String localPath;
    public String serverPath;
    public long size;
    public int width;
    public int height;
    public String format;
    public int status;
    public String pathMd5;
    public ToOne<PublishDynamicTable> dynamic = new ToOne<>(this, PublishDynamicPictureTable_.dynamic);

    /** Set by the store when this object is put or read, so its relations can load. */
    transient BoxStore __boxStore;

    public PublishDynamicPictureTable() {
    }
}
