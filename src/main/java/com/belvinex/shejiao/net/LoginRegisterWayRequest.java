/*
 * Sends the phone number and its zone to "/users/login/way". The answer is read as an Integer, one
 * of the three listed ways.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 手机号的登录方式：0 验证码登录，1 验证码注册，2 密码登录
 */
public class LoginRegisterWayRequest extends BaseRequest<Integer> {

    public LoginRegisterWayRequest() {
        super(Integer.class);
    }

    public Call request(String zone, String phone) {
        return post("/users/login/way", "zone", zone, "phone", phone);
    }
}
