/*
 * Lists visitors, one item_visitor row per VisitorsModel, with the avatar loaded from its URL. The
 * default avatar serves as both placeholder and error image, and the nickname goes into the
 * nickname view.
 */
package com.belvinex.shejiao.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.VisitorsModel;
import com.belvinex.shejiao.utils.ImageLoader;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 访客：头像、昵称与来访时间
 */
public class VisitorsAdapter extends BaseQuickAdapter<VisitorsModel, BaseViewHolder> {

    public VisitorsAdapter(@Nullable List<VisitorsModel> data) {
        super(R.layout.item_visitor, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VisitorsModel item) {
        ImageLoader.loadImage(getContext(), helper.getView(R.id.avatar), item.avatarUrl, R.mipmap.default_avatar, R.mipmap.default_avatar);
        helper.setText(R.id.nickname, item.nickname)
                .setText(R.id.signature, TimeUtils.millis2String(item.visitTime, "MM-dd HH:mm"));
    }
}
