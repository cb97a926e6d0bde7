/*
 * Sends the uid as the "uid" field to "/users/follow". The answer is parsed into a FollowModel for
 * that user.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.FollowModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 关注 uid 的用户
 */
public class FollowRequest extends BaseRequest<FollowModel> {

    public FollowRequest() {
        super(FollowModel.class);
    }

    public Call request(int uid) {
        return post("/users/follow", "uid", uid);
    }
}
