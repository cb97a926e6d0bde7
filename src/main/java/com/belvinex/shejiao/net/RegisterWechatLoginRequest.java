/*
 * Posts the verified phone (zone, phone, smsCode) with the WeChat identifiers to
 * /users/register/wechat and decodes the answer's data into a UsersLoginModel.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 注册时绑定微信：以验证过的手机号注册并登录
 */
public class RegisterWechatLoginRequest extends BaseRequest<UsersLoginModel> {

    public RegisterWechatLoginRequest() {
        super(UsersLoginModel.class);
    }

    public Call request(String zone, String phone, String smsCode, String unionid, String openid, String accessToken) {
        // A null WeChat field is dropped from the form, so only the identifiers that are present
        // reach the server.
        return post("/users/register/wechat", "zone", zone, "phone", phone, "smsCode", smsCode, "unionid", unionid, "openid", openid, "accessToken", accessToken);
    }
}
