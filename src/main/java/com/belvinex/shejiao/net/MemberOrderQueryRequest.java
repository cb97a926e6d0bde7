/*
 * Posts orderId to /member/order/query through BaseRequest.post and decodes the answer's data into
 * a UsersModel for onPostExecute.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.UsersModel;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 查询会员订单：已支付则返回已是会员的用户资料
 */
public class MemberOrderQueryRequest extends BaseRequest<UsersModel> {

    public MemberOrderQueryRequest() {
        super(UsersModel.class);
    }

    public Call request(String orderId) {
        // A null orderId is dropped from the form rather than sent.
        return post("/member/order/query", "orderId", orderId);
    }
}
