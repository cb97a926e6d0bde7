/*
 * Sends no parameters to "/users/friend/list". A TypeToken keeps the element type, so the answer
 * parses into FriendModel entries in the server's order.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.FriendModel;
import com.belvinex.shejiao.net.base.BaseRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

/**
 * 我的好友：互相关注的人
 */
public class FriendListRequest extends BaseRequest<List<FriendModel>> {

    public FriendListRequest() {
        super(new TypeToken<List<FriendModel>>() {
        }.getType());
    }

    public Call request() {
        return post("/users/friend/list");
    }
}
