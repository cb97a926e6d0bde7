/*
 * Sends the given session id as "sessionId" to "/users/destroy/cancel". The answer is parsed as a
 * UsersLoginModel, so the caller reads destroyStatus and sessionId just as after a login.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 撤销正在进行的账户注销，重新激活账户
 */
public class CancelDestroyLoginRequest extends BaseRequest<UsersLoginModel> {

    public CancelDestroyLoginRequest() {
        super(UsersLoginModel.class);
    }

    public Call request(String sessionId) {
        return post("/users/destroy/cancel", "sessionId", sessionId);
    }
}
