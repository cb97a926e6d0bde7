package com.belvinex.shejiao.model;

/**
 * A membership order and the WeChat Pay request that pays it.
 */
public class MemberOrderModel {
    public String orderId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
