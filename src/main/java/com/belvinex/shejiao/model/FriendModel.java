package com.belvinex.shejiao.model;

/**
 * A friend of the logged-in user, as the server lists it.
 */
public class FriendModel {
    /**
     * 服务端的好友 id
     */
    public long id;
    public int uid;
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
}
