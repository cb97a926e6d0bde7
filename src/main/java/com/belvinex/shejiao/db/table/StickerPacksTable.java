package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;

/**
 * A sticker pack. The id is the server's pack id, hence assignable.
 */
@Entity
public class StickerPacksTable {
    @Id(assignable = true)
    public long id;
    public String iconUrl;
    public String name;
    public String description;
    public boolean isDefault;
    @Backlink(to = "stickerPacks")
    public ToMany<StickersTable> sticker = new ToMany<>(this, StickerPacksTable_.sticker);

    /** Set by the store when this object is put or read, so its relations can load. */
    transient BoxStore __boxStore;

    public StickerPacksTable() {
    }
}
