package com.belvinex.shejiao.model;

/**
 * A user the logged-in user follows, as the server lists it.
 */
public class FollowModel {
    /**
     * 服务端的关注 id
     */
    public long id;
    public int uid;
    public long createTime;
    public boolean isFollow;
    public int sex;
    public String nickname;
    public int UType;
    public String avatarUrl;
    public long birthday;
    public String signature;
    public boolean isMember;
    public long loginTime;
}
