/*
 * An event-bus payload holding the third-party account code; the int is stored as given, without a
 * range check.
 */
package com.belvinex.shejiao.eventbus;

/**
 * 第三方账号的绑定已改变：1 微信，3 支付宝
 */
public class BindChangedEvent {
    public int socialType;

    public BindChangedEvent(int socialType) {
        this.socialType = socialType;
    }
}
