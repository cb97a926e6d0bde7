package com.belvinex.shejiao.db.table;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A sticker pack the user usersId has added; mtime orders the packs.
 */
@Entity
public class UsersStickersTable {
    @Id
    public long id;
    public int usersId;
    public ToOne<StickerPacksTable> stickerPacks = new ToOne<>(this, UsersStickersTable_.stickerPacks);
    public long mtime;

    /** Set by the store when this object is put or read, so its relations can load. */
    transient BoxStore __boxStore;

    public UsersStickersTable() {
    }
}
