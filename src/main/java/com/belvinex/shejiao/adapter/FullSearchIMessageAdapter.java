/*
 * Shows one search-result row per conversation: the conversation's avatar and nickname, and either
 * the single matching message or a count of how many matched. Each FullSearchIMessageModel carries
 * the conversation plus its list of matched messages. Exceptions are printed and swallowed.
 */
package com.belvinex.shejiao.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.FullSearchIMessageModel;
import com.belvinex.shejiao.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 全搜索消息表
 */

public class FullSearchIMessageAdapter extends BaseQuickAdapter<FullSearchIMessageModel, BaseViewHolder> {

    public FullSearchIMessageAdapter(@Nullable List<FullSearchIMessageModel> data) {
        super(R.layout.item_full_search_imessage, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FullSearchIMessageModel item) {
        try {
            CircleImageView avatar = helper.getView(R.id.avatar);
            TextView nickname = helper.getView(R.id.nickname);
            TextView message = helper.getView(R.id.imessage);
            ImageLoader.loadImage(getContext(), avatar, item.conversation.avatarUrl, R.mipmap.default_avatar, R.mipmap.default_avatar);
            nickname.setText(item.conversation.nickname);
            // With three matches, the search_chat_num format string is filled with 3; with exactly
            // one, that message's content is shown instead.
            if (item.iMessages.size() > 1) {
                message.setText(getContext().getString(R.string.search_chat_num, item.iMessages.size()));
            } else {
                message.setText(item.iMessages.get(0).content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
