/*
 * Posts the WeChat authorization code to /wechat/userinfo on the app's server and decodes the
 * answer's data into a WechatUserInfo.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.WechatUserInfo;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 用微信授权的 code 换取微信账号与资料
 */
public class WechatUserInfoRequest extends BaseRequest<WechatUserInfo> {

    public WechatUserInfoRequest() {
        super(WechatUserInfo.class);
    }

    public Call request(String code) {
        return post("/wechat/userinfo", "code", code);
    }
}
