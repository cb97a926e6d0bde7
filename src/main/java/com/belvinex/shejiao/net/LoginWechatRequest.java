/*
 * Sends the openid as the "openid" field to "/users/login/wechat". A registered account comes back
 * as a UsersLoginModel ready for UserManager.saveLogin.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 微信 openid 登录；未注册时返回错误码 404
 */
public class LoginWechatRequest extends BaseRequest<UsersLoginModel> {

    public LoginWechatRequest() {
        super(UsersLoginModel.class);
    }

    public Call request(String openid) {
        return post("/users/login/wechat", "openid", openid);
    }
}
