package com.belvinex.shejiao.db.table;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A friend (toUid) of the user fromUid. The id is the server's friend id, hence assignable.
 */
@Entity
public class UsersContactTable {
    @Id(assignable = true)
    public long id;
    public int fromUid;
    public int toUid;
    public long createTime;
    public String remark;
    public int friendFrom;
    public boolean isDelete;
    public int sex;
    public String nickname;
    public int UType;
    public String avatarUrl;
    public long birthday;
    public String signature;

    public UsersContactTable() {
    }
}
