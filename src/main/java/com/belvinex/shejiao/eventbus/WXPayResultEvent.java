/*
 * An event-bus payload passing on the WeChat SDK PayResp object unchanged.
 */
package com.belvinex.shejiao.eventbus;

import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * 微信支付的结果
 */
public class WXPayResultEvent {
    public PayResp resp;

    public WXPayResultEvent(PayResp resp) {
        this.resp = resp;
    }
}
