package com.belvinex.shejiao.model;

/**
 * A gift the user received, with what it earned them.
 */
public class GiftIncomeModel {
    /** Who sent it. */
    public UsersModel users;
    /** The gift's name. */
    public String remark;
    public long createTime;
    public double money;
}
