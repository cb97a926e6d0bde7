/*
 * An event-bus payload passing on the WeChat SDK SendAuth.Resp so receivers can read its result.
 */
package com.belvinex.shejiao.eventbus;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 微信授权的结果
 */
public class WechatAuthEvent {
    public SendAuth.Resp resp;

    public WechatAuthEvent(SendAuth.Resp resp) {
        this.resp = resp;
    }
}
