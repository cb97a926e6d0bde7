/*
 * Sends no parameters to "/sso/alipay/authinfo" and reads the answer as one String.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 支付宝授权所需的、服务端签名的授权信息
 */
public class AlipayAuthV2Request extends BaseRequest<String> {

    public AlipayAuthV2Request() {
        super(String.class);
    }

    public Call request() {
        return post("/sso/alipay/authinfo");
    }
}
