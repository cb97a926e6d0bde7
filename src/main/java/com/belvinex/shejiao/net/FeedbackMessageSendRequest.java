/*
 * Sends content, picture, imgW and imgH to "/feedback/messages/send" in one call, whichever kind
 * the message is. The answer is parsed into a FeedbackMessageModel.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.FeedbackMessageModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 发给客服：文字，或图片（Base64）与它的宽高
 */
public class FeedbackMessageSendRequest extends BaseRequest<FeedbackMessageModel> {

    public FeedbackMessageSendRequest() {
        super(FeedbackMessageModel.class);
    }

    public Call request(String content, String picture, int imgW, int imgH) {
        return post("/feedback/messages/send", "content", content, "picture", picture, "imgW", imgW, "imgH", imgH);
    }
}
