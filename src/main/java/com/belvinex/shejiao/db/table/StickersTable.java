package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A sticker of a pack. The id is the server's sticker id, hence assignable.
 */
@Entity
public class StickersTable {
    @Id(assignable = true)
    public long id;
    public String uri;
    public String animatedUri;
    public String title;
    public ToOne<StickerPacksTable> stickerPacks = new ToOne<>(this, StickersTable_.stickerPacks);

    /** Set by the store when this object is put or read, so its relations can load. */
    transient BoxStore __boxStore;

    public StickersTable() {
    }
}
