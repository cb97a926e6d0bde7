/*
 * Posts zone, phone and the SMS code to /users/login/sms and decodes the answer's data into a
 * UsersLoginModel; a non-200 code reaches onErrorResult with that code.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 短信验证码登录；手机号未注册时返回错误码 404
 */
public class SmsLoginRequest extends BaseRequest<UsersLoginModel> {

    public SmsLoginRequest() {
        super(UsersLoginModel.class);
    }

    public Call request(String zone, String phone, String code) {
        return post("/users/login/sms", "zone", zone, "phone", phone, "code", code);
    }
}
