package com.belvinex.shejiao.db.table;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Cached profile (nickname, avatar ...) of a chat partner, looked up by uid.
 */
@Entity
public class IMContactTable {
    @Id
    public long id;
    public int uid;
    public String nickname;
    public String avatarUrl;
    public long birthday;
    public boolean isMember;
    public int sex;

    public IMContactTable() {
    }
}
