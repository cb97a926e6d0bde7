package com.belvinex.shejiao.eventbus;

/**
 * OPPO 推送的状态
 */
public class PushStatusEvent {
    public int status;

    public PushStatusEvent(int status) {
        this.status = status;
    }
}
