/*
 * Binds favourite movies to item_home_movie cells, with a poster and a title sized from the screen
 * width so that five and a half posters fit across. The first cell gets a wider left inset.
 */
package com.belvinex.shejiao.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.LoveMovieModel;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

/**
 * 电影
 */
public class MovieAdapter extends BaseQuickAdapter<LoveMovieModel, BaseViewHolder> {


    public MovieAdapter(@Nullable List<LoveMovieModel> data) {
        super(R.layout.item_home_movie, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LoveMovieModel item) {
        try {
            RoundedImageView img = helper.getView(R.id.img);
            TextView title = helper.getView(R.id.title);
            LinearLayout root_lay = helper.getView(R.id.root_lay);

            ImageLoader.loadImage(getContext(), img, item.movie.image, R.drawable.corners_default_img_bg, R.drawable.corners_default_img_bg);
            title.setText(item.movie.title);
            //计算宽度
            int screenWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
            int itemSpace = com.blankj.utilcode.util.SizeUtils.dp2px(4);
            int minSpace = com.blankj.utilcode.util.SizeUtils.dp2px(15);
            int itemNum = 5;
            //宽度
            int width = screenWidth - (itemSpace * (itemNum * 2 + 1) + (minSpace - itemSpace));
            // This uses 4dp gaps and five items. On a 1080px screen at 3x density, width = 1080 -
            // (12 × 11 + 33) = 915 and imgWidth = (int)(915 / 5.5) = 166.
            int imgWidth = (int) (width / (itemNum + 0.5));
            //root lay padding
            root_lay.setPadding(itemSpace, 0, itemSpace, 0);

            // The padding is reset for every row just above, because a recycled view last used at
            // position 0 would otherwise keep the 15dp inset.
            if (helper.getAdapterPosition() == 0) {
                root_lay.setPadding(minSpace, 0, itemSpace, 0);
            }
            //icon 宽高
            title.setWidth(imgWidth);
            // The title is held to the poster's width. The poster is 1.4 times as tall as it is
            // wide, which gives 232px for the 166px example.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = (int) (imgWidth * 1.4);
            img.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
