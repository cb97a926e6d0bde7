/*
 * Sends no parameters to "/users/follow/list". A TypeToken keeps the element type, so the answer
 * parses into FollowModel entries in the server's order.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.FollowModel;
import com.belvinex.shejiao.net.base.BaseRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

/**
 * 我关注的人，最近关注的在前
 */
public class FollowListRequest extends BaseRequest<List<FollowModel>> {

    public FollowListRequest() {
        super(new TypeToken<List<FollowModel>>() {
        }.getType());
    }

    public Call request() {
        return post("/users/follow/list");
    }
}
