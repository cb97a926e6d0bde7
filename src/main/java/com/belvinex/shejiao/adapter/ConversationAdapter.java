/*
 * Binds the conversation list. A null item becomes the notice entry, whose latest notice and
 * unread count are read from NoticeMessageDao each time that row binds. Every other item shows one
 * conversation's avatar, nickname, last content, send time and unread badge. Sticky conversations
 * get the selected state, which the layout can use for a different background.
 */
package com.belvinex.shejiao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.db.table.ConversationTable;
import com.belvinex.shejiao.db.table.NoticeMessageTable;
import com.belvinex.shejiao.utils.ImageLoader;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import app.conversation.NoticeMessageDao;

/**
 * 会话列表：null 的一行是通知消息的入口（最新一条通知与未读数），其余每行一个会话
 */
public class ConversationAdapter extends BaseQuickAdapter<ConversationTable, BaseViewHolder> {

    public ConversationAdapter(@Nullable List<ConversationTable> data) {
        super(R.layout.item_conversation, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ConversationTable item) {
        ImageView avatar = helper.getView(R.id.avatar);
        // The notice row is marked by a null item rather than by a conversation. With no notice
        // yet, latest is null and both content and time are set to null.
        if (item == null) {
            NoticeMessageTable latest = NoticeMessageDao.getLatestMessage();
            avatar.setImageResource(R.mipmap.icon_notice_msg);
            helper.setText(R.id.nickname, R.string.notice_msg)
                    .setText(R.id.content, latest == null ? null : latest.content)
                    .setText(R.id.time, latest == null ? null : TimeUtils.millis2String(latest.sendTime, "MM-dd HH:mm"));
            setUnread(helper, NoticeMessageDao.countUnreadMessages());
            // Row views are reused, so a selected state left by a sticky conversation must be
            // cleared here.
            helper.itemView.setSelected(false);
        } else {
            ImageLoader.loadImage(getContext(), avatar, item.avatarUrl, R.mipmap.default_avatar, R.mipmap.default_avatar);
            helper.setText(R.id.nickname, item.nickname)
                    .setText(R.id.content, item.content)
                    .setText(R.id.time, TimeUtils.millis2String(item.send_time, "MM-dd HH:mm"));
            setUnread(helper, item.unread_count);
            // 置顶的会话底色不同
            helper.itemView.setSelected(item.is_sticky);
        }
    }

    /**
     * Caps the badge text at 99: a count of 150 shows "99+" and 7 shows "7". A count of 0 or less
     * hides the badge.
     */
    private void setUnread(BaseViewHolder helper, long count) {
        TextView unread = helper.getView(R.id.unread_count);
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
