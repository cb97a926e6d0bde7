/*
 * Sends no parameters to "/feedback/messages". The answer is parsed through a TypeToken into
 * FeedbackMessageModel items, and each item's getItemType picks its adapter row.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.FeedbackMessageModel;
import com.belvinex.shejiao.net.base.BaseRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

/**
 * 与客服的对话
 */
public class FeedbackMessageListRequest extends BaseRequest<List<FeedbackMessageModel>> {

    public FeedbackMessageListRequest() {
        super(new TypeToken<List<FeedbackMessageModel>>() {
        }.getType());
    }

    public Call request() {
        return post("/feedback/messages");
    }
}
