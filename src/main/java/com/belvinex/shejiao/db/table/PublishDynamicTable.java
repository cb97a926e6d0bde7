package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;

/**
 * A dynamic (post) waiting to be published, with its pictures and tags.
 */
@Entity
public class PublishDynamicTable {
    @Id
    public long id;
    public String content;
    public long createTime;
    public int dynamicMoodId;
    public int pictureNum;
    public String releaseAddressTitle;
    public String releaseAddress;
    public String releaseCity;
    public double longitude;
    public double latitude;
    public int publicLocation;
    public int type;
    public int publicType;
    public int status;
    public String publish_id;
    public int user_id;
    @Backlink(to = "dynamic")
    public ToMany<PublishDynamicPictureTable> pictures = new ToMany<>(this, PublishDynamicTable_.pictures);
    @Backlink(to = "dynamic")
    public ToMany<PublishDynamicTagTable> tags = new ToMany<>(this, PublishDynamicTable_.tags);

    /** Set by the store when this object is put or read, so its relations can load. */
    transient BoxStore __boxStore;

    public PublishDynamicTable() {
    }
}
