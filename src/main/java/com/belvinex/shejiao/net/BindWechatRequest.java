/*
 * Sends the WeChat code as the "code" field to "/sso/wechat/bind". The answer is parsed into a
 * UsersSsoModel, as for the Alipay binding.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.UsersSsoModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 用微信授权码绑定微信；返回绑定后的绑定信息
 */
public class BindWechatRequest extends BaseRequest<UsersSsoModel> {

    public BindWechatRequest() {
        super(UsersSsoModel.class);
    }

    public Call request(String code) {
        return post("/sso/wechat/bind", "code", code);
    }
}
