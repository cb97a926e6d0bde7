package com.belvinex.shejiao.db.table;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Whether the account suid has blacklisted the user ruid.
 */
@Entity
public class BeBlacklistTable {
    @Id
    public long id;
    public int ruid;
    public int suid;
    public boolean isBlack;

    public BeBlacklistTable() {
    }
}
