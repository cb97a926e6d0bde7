/*
 * Shows stored FollowTable records as contact rows in item_full_search_contact, each with a round
 * avatar, nickname and signature. Exceptions raised while binding are printed and swallowed.
 */
package com.belvinex.shejiao.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.db.table.FollowTable;
import com.belvinex.shejiao.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 全搜联系人
 */

public class FullSearchContactAdapter extends BaseQuickAdapter<FollowTable, BaseViewHolder> {

    public FullSearchContactAdapter(@Nullable List<FollowTable> data) {
        super(R.layout.item_full_search_contact, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FollowTable item) {
        try {
            CircleImageView avatar = helper.getView(R.id.avatar);
            TextView nickname = helper.getView(R.id.nickname);
            TextView signature = helper.getView(R.id.signature);
            // The default avatar covers both loading and a failed or empty URL. Nickname and
            // signature go in unchanged, and a null one shows as blank.
            ImageLoader.loadImage(getContext(), avatar, item.avatarUrl, R.mipmap.default_avatar, R.mipmap.default_avatar);
            nickname.setText(item.nickname);
            signature.setText(item.signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
