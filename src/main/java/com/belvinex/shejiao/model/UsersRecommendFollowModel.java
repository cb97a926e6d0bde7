package com.belvinex.shejiao.model;

import java.util.List;

/**
 * A user the server recommends following.
 */
public class UsersRecommendFollowModel {
    public int uid;
    public String avatarUrl;
    public String nickname;
    public String signature;
    public long birthday;
    public boolean isMember;
    /** 1 male, 0 female. */
    public int sex;
    public boolean isFollow;
    /** Pictures of the user's posts. */
    public List<DynamicPictureModel> pictures;
}
