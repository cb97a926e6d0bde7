/*
 * Sends content and pictures to "/feedback/submit" and reads the answer as a Boolean.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 提交反馈：文字与图片（Base64，以逗号分隔，可为空）
 */
public class FeedbackRequest extends BaseRequest<Boolean> {

    public FeedbackRequest() {
        super(Boolean.class);
    }

    public Call request(String content, String pictures) {
        return post("/feedback/submit", "content", content, "pictures", pictures);
    }
}
