package com.belvinex.shejiao.model;

/**
 * The WeChat account and profile that a WeChat authorization gives access to.
 */
public class WechatUserInfo {
    public String openid;
    public String unionid;
    public String nickname;
    /**
     * 1 男，2 女，0 未知
     */
    public int sex;
    public String headimgurl;
    public String access_token;
    public String refresh_token;
}
