package com.belvinex.shejiao.eventbus;

/**
 * 好友列表已更新
 */
public class ContactsUpdateEvent {
}
