/*
 * Binds a horizontal row of song covers with names, sizing each item from the screen width so that
 * five and a half items fill it. Every cell gets 4 dp of padding on both sides, except the first,
 * which gets 15 dp on the left. Each cover is a square.
 */
package com.belvinex.shejiao.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.LoveMusicModel;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

public class HomeMusicAdapter extends BaseQuickAdapter<LoveMusicModel, BaseViewHolder> {

    public HomeMusicAdapter(@Nullable List<LoveMusicModel> list) {
        super(R.layout.item_home_music, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LoveMusicModel item) {
        try {
            RoundedImageView img = helper.getView(R.id.img);
            TextView title = helper.getView(R.id.title);
            LinearLayout root_lay = helper.getView(R.id.root_lay);

            ImageLoader.loadImage(getContext(), img, item.music.image, R.drawable.corners_default_img_bg, R.drawable.corners_default_img_bg);
            title.setText(item.music.songName);

            int screenWidth = ScreenUtils.getScreenWidth();
            // Each item carries 8 dp of side padding, so 5.5 items need 44 dp = 11 × 4 dp.
            // edgeExtra adds the first item's 11 dp of extra left padding.
            int itemGaps = 11 * SizeUtils.dp2px(4);
            int itemSpace = SizeUtils.dp2px(4);
            int edgeSpace = SizeUtils.dp2px(15);
            int edgeExtra = edgeSpace - itemSpace;

            int totalGap = itemGaps + edgeExtra;
            // For example, at 3 px per dp on a 1080 px screen, (1080 − 132 − 33) / 5.5 gives a
            // 166×166 px cover.
            int itemWidth = (int) ((screenWidth - totalGap) / 5.5);

            // Padding is reset on every bind so a recycled holder that last showed position 0 does
            // not keep its wider left edge.
            root_lay.setPadding(itemSpace, 0, itemSpace, 0);
            if (helper.getAdapterPosition() == 0) {
                root_lay.setPadding(edgeSpace, 0, itemSpace, 0);
            }

            title.setWidth(itemWidth);
            // The cast requires the image's parent to be a LinearLayout; with any other parent it
            // throws, and the catch below leaves the row unsized.
            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) img.getLayoutParams();
            imgParams.width = itemWidth;
            imgParams.height = itemWidth;
            img.setLayoutParams(imgParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
