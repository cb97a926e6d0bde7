package com.belvinex.shejiao.db.table;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A conversation line from sendUid to receiveUid.
 */
@Entity
public class IMConversationLineTable {
    @Id
    public long id;
    public int sendUid;
    public int receiveUid;

    public IMConversationLineTable() {
    }
}
