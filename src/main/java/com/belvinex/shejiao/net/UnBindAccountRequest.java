/*
 * Posts socialType to /sso/unbind and decodes the answer's data into a UsersSsoModel.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.UsersSsoModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 解绑第三方账号：1 微信，3 支付宝；返回解绑后的绑定信息
 */
public class UnBindAccountRequest extends BaseRequest<UsersSsoModel> {

    public UnBindAccountRequest() {
        super(UsersSsoModel.class);
    }

    /**
     * socialType is boxed, so null leaves the field out of the form rather than sending "null".
     */
    public Call request(Integer socialType) {
        return post("/sso/unbind", "socialType", socialType);
    }
}
