/*
 * Posts an empty form to /member/order and decodes the answer's data into a MemberOrderModel; only
 * the session header is sent, when one is stored.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.MemberOrderModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 开通会员的微信支付订单
 */
public class MemberOrderRequest extends BaseRequest<MemberOrderModel> {

    public MemberOrderRequest() {
        super(MemberOrderModel.class);
    }

    public Call request() {
        return post("/member/order");
    }
}
