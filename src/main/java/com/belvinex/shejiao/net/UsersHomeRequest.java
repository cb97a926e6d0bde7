/*
 * Posts uid to /users/home and decodes the answer's data into a UsersHomeModel; uid is a primitive
 * int, so it is always sent.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.UsersHomeModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * uid 的个人主页；服务端记下这次来访
 */
public class UsersHomeRequest extends BaseRequest<UsersHomeModel> {

    public UsersHomeRequest() {
        super(UsersHomeModel.class);
    }

    public Call request(int uid) {
        return post("/users/home", "uid", uid);
    }
}
