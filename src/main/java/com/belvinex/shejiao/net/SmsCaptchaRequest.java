/*
 * Posts phone, zone and type to /sms/send; the answer's data is read as a Boolean, and a non-200
 * code goes to onErrorResult instead.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 发送短信验证码；type 为登录方式接口给出的 0（登录）或 1（注册）
 */
public class SmsCaptchaRequest extends BaseRequest<Boolean> {

    public SmsCaptchaRequest() {
        super(Boolean.class);
    }

    public Call request(String phone, String zone, int type) {
        // type is a primitive int, so it is always sent.
        return post("/sms/send", "phone", phone, "zone", zone, "type", type);
    }
}
