/*
 * An event-bus payload holding the new TIMConnectStatus exactly as the constructor received it.
 */
package com.belvinex.shejiao.eventbus;

import com.belvinex.tim.model.enums.TIMConnectStatus;

/**
 * IM 连接状态改变
 */
public class IMLoginStatusChangeEvent {
    public TIMConnectStatus status;

    public IMLoginStatusChangeEvent(TIMConnectStatus status) {
        this.status = status;
    }
}
