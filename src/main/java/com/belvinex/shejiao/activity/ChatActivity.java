package com.belvinex.shejiao.activity;

import com.belvinex.shejiao.activity.base.BaseActivity;

/**
 * 聊天：与 to_account 的会话
 */
public class ChatActivity extends BaseActivity {
}
