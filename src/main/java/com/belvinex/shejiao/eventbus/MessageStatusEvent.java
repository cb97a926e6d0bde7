/*
 * An event-bus payload carrying a reference to the IMessageTable row whose send status changed.
 */
package com.belvinex.shejiao.eventbus;

import com.belvinex.shejiao.db.table.IMessageTable;

/**
 * 消息的发送状态已改变
 */
public class MessageStatusEvent {
    public IMessageTable iMessage;

    public MessageStatusEvent(IMessageTable iMessage) {
        this.iMessage = iMessage;
    }
}
