/*
 * Sends no parameters to "/app/config". The answer is parsed into an AppConfigModel, which
 * AppConfigManager caches and serves.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.AppConfigModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * App 配置
 */
public class AppConfigRequest extends BaseRequest<AppConfigModel> {

    public AppConfigRequest() {
        super(AppConfigModel.class);
    }

    public Call request() {
        return post("/app/config");
    }
}
