package com.belvinex.shejiao.eventbus;

/**
 * OPPO 推送的状态：0 开启，1 暂停
 */
public class OPPOPushStatusEvent {
    public int status;

    public OPPOPushStatusEvent(int status) {
        this.status = status;
    }
}
