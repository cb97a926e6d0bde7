package com.belvinex.shejiao.activity;

import com.belvinex.shejiao.activity.base.BaseActivity;

/**
 * 会话内搜索：extra conversation_id 的会话中含 keywords 的消息
 */
public class FullChatIMessageSearchActivity extends BaseActivity {
}
