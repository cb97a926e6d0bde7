/*
 * Posts a page number to /users/recommend and decodes the answer's data into a list of
 * UsersRecommendFollowModel, with a TypeToken so the element type survives erasure.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.UsersRecommendFollowModel;
import com.belvinex.shejiao.net.base.BaseRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

/**
 * 推荐关注的用户，page 从 0 开始；不含自己与已关注的人
 */
public class RecommendFollowListRequest extends BaseRequest<List<UsersRecommendFollowModel>> {

    public RecommendFollowListRequest() {
        super(new TypeToken<List<UsersRecommendFollowModel>>() {
        }.getType());
    }

    public Call request(int page) {
        // The int is boxed and always sent; page 2 goes as the field page=2.
        return post("/users/recommend", "page", page);
    }
}
