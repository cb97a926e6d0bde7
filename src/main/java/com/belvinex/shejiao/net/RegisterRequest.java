/*
 * Sends the sign-up form to /users/register and decodes the answer's data into a UsersLoginModel;
 * each of the twelve arguments goes as a form field named like its parameter.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 注册：验证过的手机号与资料；带微信授权时同时绑定微信，没有手机号时即微信注册。gender 1 男 0 女，birthday 为毫秒时间，
 * avatar 为所选头像图片（Base64）。
 */
public class RegisterRequest extends BaseRequest<UsersLoginModel> {

    public RegisterRequest() {
        super(UsersLoginModel.class);
    }

    /**
     * Null strings are left out of the form, but empty strings are sent as empty fields; gender
     * and birthday are primitives and so are always sent, birthday as its millisecond number.
     */
    public Call request(String zone, String phone, String smsCode, String password, String nickname,
                        int gender, long birthday, String avatar, String faceurl,
                        String openid, String unionid, String accessToken) {
        return post("/users/register", "zone", zone, "phone", phone, "smsCode", smsCode,
                "password", password, "nickname", nickname, "gender", gender, "birthday", birthday,
                "avatar", avatar, "faceurl", faceurl, "openid", openid, "unionid", unionid,
                "accessToken", accessToken);
    }
}
