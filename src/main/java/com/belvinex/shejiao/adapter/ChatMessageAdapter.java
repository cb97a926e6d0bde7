/*
 * Binds chat messages to rows of item_chat_message: each row is aligned right for the user's own
 * messages and left for received ones, then shows a picture, a voice duration or plain text by
 * message type. Only the user's own messages can carry a sending or failed label. Taps on the
 * voice view reach the adapter's child click listener.
 */
package com.belvinex.shejiao.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.db.table.IMessageTable;
import com.belvinex.shejiao.utils.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 聊天消息：自己发的在右侧并显示发送状态；图片显示图片，语音可点击播放
 */
public class ChatMessageAdapter extends BaseQuickAdapter<IMessageTable, BaseViewHolder> {

    public ChatMessageAdapter(@Nullable List<IMessageTable> data) {
        super(R.layout.item_chat_message, data);
        // Registers the voice view, so a tap on it goes to the child click listener and not only
        // to the row click.
        addChildClickViewIds(R.id.voice);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IMessageTable item) {
        ((LinearLayout) helper.getView(R.id.message_row)).setGravity(
                (item.isSend ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
        // The picture shows only for picture messages and the voice view only for voice messages.
        // Content is hidden only for pictures, so a voice row shows both the voice view and its
        // duration text.
        helper.setGone(R.id.picture, item.msgType != IMessageTable.TYPE_PICTURE)
                .setGone(R.id.voice, item.msgType != IMessageTable.TYPE_VOICE)
                .setGone(R.id.content, item.msgType == IMessageTable.TYPE_PICTURE);
        if (item.msgType == IMessageTable.TYPE_PICTURE) {
            ImageView picture = helper.getView(R.id.picture);
            // A non-empty local path wins over the server URL, so a picture that is still on the
            // device shows from its file.
            String path = TextUtils.isEmpty(item.localPath) ? item.fileUrl : item.localPath;
            ImageLoader.loadImage(getContext(), picture, path, R.drawable.default_img_load_bg, R.drawable.default_img_load_bg);
        } else if (item.msgType == IMessageTable.TYPE_VOICE) {
            helper.setText(R.id.content, getContext().getString(R.string.voice_duration, item.duration));
        } else {
            helper.setText(R.id.content, item.content);
        }
        // Zero means no label. Received messages always keep zero, because both branches require
        // isSend.
        int status = 0;
        if (item.isSend && item.status == IMessageTable.STATUS_SENDING) {
            status = R.string.msg_sending;
        } else if (item.isSend && item.status == IMessageTable.STATUS_FAILED) {
            status = R.string.msg_failed;
        }
        helper.setGone(R.id.status, status == 0);
        // Text is set only for a real resource id; the line above already hides the view when
        // status stays zero.
        if (status != 0) {
            helper.setText(R.id.status, status);
        }
    }
}
