/*
 * Searches the stored messages of one conversation for the keywords extra and lists the matches.
 * Tapping a match reopens the chat with that conversation's account and the id of the message to
 * stop at, then closes the search.
 */
package com.belvinex.shejiao.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.adapter.IMessageSearchAdapter;
import com.belvinex.shejiao.db.table.ConversationTable;
import com.belvinex.shejiao.db.table.IMessageTable;

import app.conversation.ConversationUtil;
import app.conversation.MessageDao;

/**
 * 会话内搜索：extra conversation_id 的会话中含 keywords 的消息，点一条即在聊天中停在该消息
 */
public class FullChatIMessageSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_chat_imessage_search);
        // The conversation_id extra picks the conversation and defaults to 0 when absent.
        ConversationTable conversation = ConversationUtil.findConversation(getIntent().getLongExtra("conversation_id", 0));
        IMessageSearchAdapter adapter = new IMessageSearchAdapter(
                MessageDao.searchInConversation(conversation.id, getIntent().getStringExtra("keywords")));
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            IMessageTable message = adapter.getItem(position);
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("to_account", conversation.to_account);
            intent.putExtra("to_top_imessage_id", message.id);
            // CLEAR_TOP brings an existing chat screen forward and finishes the screens above it
            // instead of stacking a second chat.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
    }
}
