package com.belvinex.shejiao.eventbus;

/**
 * 会话列表已改变
 */
public class ConversationChangeEvent {
}
