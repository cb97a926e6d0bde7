/*
 * Binds each friend to an item_friend row showing a round avatar, nickname and signature; binding
 * errors are printed and the row is left as it was.
 */
package com.belvinex.shejiao.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.FriendModel;
import com.belvinex.shejiao.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 好友
 */

public class FriendAdapter extends BaseQuickAdapter<FriendModel, BaseViewHolder> {

    public FriendAdapter(@Nullable List<FriendModel> data) {
        super(R.layout.item_friend, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FriendModel item) {
        try {
            CircleImageView avatar = helper.getView(R.id.avatar);
            TextView nickname = helper.getView(R.id.nickname);
            TextView signature = helper.getView(R.id.signature);
            // The default avatar is both the placeholder and the error image. The signature is set
            // as-is, so a null or empty one shows as blank text.
            ImageLoader.loadImage(getContext(), avatar, item.avatarUrl, R.mipmap.default_avatar, R.mipmap.default_avatar);
            nickname.setText(item.nickname);
            signature.setText(item.signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
