/*
 * Sends no parameters to "/users/login/session". The answer parses into a UsersLoginModel, the
 * same shape that UserManager.saveLogin stores.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 验证保存的登录会话，返回当前的登录状态
 */
public class LoginSessionRequest extends BaseRequest<UsersLoginModel> {

    public LoginSessionRequest() {
        super(UsersLoginModel.class);
    }

    public Call request() {
        return post("/users/login/session");
    }
}
