package com.belvinex.shejiao.eventbus;

/**
 * 关注列表已更新
 */
public class ContactsChangedEvent {
}
