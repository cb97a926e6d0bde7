package com.belvinex.shejiao.model;

/**
 * The server's answer to every login: the session and the account's state.
 */
public class UsersLoginModel {
    /**
     * 账户已冻结
     */
    public boolean isFreeze;
    /**
     * 0 正常，1 注销中，2 已注销
     */
    public int destroyStatus;
    public String sessionId;
    /**
     * 1 审核通过
     */
    public int reviewStatus;
    public UsersModel users;
}
