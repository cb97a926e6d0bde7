/*
 * Sends the auth code as the "authCode" field to "/sso/alipay/bind". The answer is parsed into a
 * UsersSsoModel holding the bound account ids.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.UsersSsoModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 用支付宝授权码绑定支付宝；返回绑定后的绑定信息
 */
public class BindAlipayRequest extends BaseRequest<UsersSsoModel> {

    public BindAlipayRequest() {
        super(UsersSsoModel.class);
    }

    public Call request(String authCode) {
        return post("/sso/alipay/bind", "authCode", authCode);
    }
}
