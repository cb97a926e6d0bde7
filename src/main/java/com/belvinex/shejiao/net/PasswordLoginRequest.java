/*
 * Sends zone, phone and password as form fields to /users/login/password and decodes the answer's
 * data into a UsersLoginModel; a null field is left out of the form rather than sent as text.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 手机号与密码登录
 */
public class PasswordLoginRequest extends BaseRequest<UsersLoginModel> {

    public PasswordLoginRequest() {
        super(UsersLoginModel.class);
    }

    public Call request(String zone, String phone, String password) {
        return post("/users/login/password", "zone", zone, "phone", phone, "password", password);
    }
}
