package com.belvinex.shejiao.model;

/**
 * The third-party accounts bound to the user.
 */
public class UsersSsoModel {
    public String wechatOpenid;
    public String alipayUserid;
}
