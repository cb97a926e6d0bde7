/*
 * An event-bus payload holding the OPPO notification code, stored as given and unchecked.
 */
package com.belvinex.shejiao.eventbus;

/**
 * OPPO 推送的通知状态：0 允许通知，1 不允许
 */
public class OPPONotificationStatusEvent {
    public int status;

    public OPPONotificationStatusEvent(int status) {
        this.status = status;
    }
}
