package com.belvinex.shejiao.db.table;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A follow of the user from_uid to to_uid. The id is the server's follow id, hence assignable.
 */
@Entity
public class FollowTable {
    @Id(assignable = true)
    public long id;
    public int from_uid;
    public long to_uid;
    public long createTime;
    public boolean isFollow;
    public int sex;
    public String nickname;
    public int UType;
    public String avatarUrl;
    public long birthday;
    public String signature;
    public long loginTime;

    public FollowTable() {
    }
}
