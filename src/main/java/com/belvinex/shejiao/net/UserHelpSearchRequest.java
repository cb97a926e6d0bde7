/*
 * Posts keywords to /help/search and decodes the answer's data into a list of HelpProblemModel;
 * the anonymous TypeToken records the element type that List<HelpProblemModel> would otherwise
 * lose at runtime.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.HelpProblemModel;
import com.belvinex.shejiao.net.base.BaseRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

/**
 * 帮助中心：标题含关键词的问题
 */
public class UserHelpSearchRequest extends BaseRequest<List<HelpProblemModel>> {

    public UserHelpSearchRequest() {
        super(new TypeToken<List<HelpProblemModel>>() {
        }.getType());
    }

    public Call request(String keywords) {
        return post("/help/search", "keywords", keywords);
    }
}
