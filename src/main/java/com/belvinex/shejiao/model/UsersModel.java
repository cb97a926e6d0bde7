package com.belvinex.shejiao.model;

/**
 * The logged-in user.
 */
public class UsersModel {
    public int uid;
    public String nickname;
    public String avatarUrl;
    public String phone;
    /**
     * 0 按条付费聊天，1 非会员每日免费条数
     */
    public int chatPayModel;
    public boolean isMember;
    /** 1 male, 0 female. */
    public int sex;
    /** Epoch milliseconds. */
    public long birthday;
    public String signature;
    /** The picture at the top of the user's home. */
    public String coverUrl;
    public UsersWalletModel wallet;
    public UsersSsoModel sso;
}
