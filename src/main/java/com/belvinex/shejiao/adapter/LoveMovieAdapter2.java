/*
 * Binds a list of cards for a user's favourite movies, where the row at position 0 is always an
 * "add movie" tile and every later row shows that movie's poster and title. Each bind first works
 * out the card size from the screen width, then sets the padding, poster size and add-icon
 * visibility. Only then does it fill in the add tile or the movie. Any exception during a bind is
 * printed, and the row keeps whatever was set before the failure.
 */
package com.belvinex.shejiao.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.belvinex.shejiao.model.LoveMovieModel;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

public class LoveMovieAdapter2 extends BaseQuickAdapter<LoveMovieModel, BaseViewHolder> {

    public LoveMovieAdapter2(@Nullable List<LoveMovieModel> data) {
        super(R.layout.item_edit_users_movie, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LoveMovieModel item) {
        try {
            RoundedImageView image = helper.getView(R.id.img);
            TextView title = helper.getView(R.id.title);
            LinearLayout rootLay = helper.getView(R.id.root_lay);
            ImageView add = helper.getView(R.id.add);

            //设置图片大小
            int width = ScreenUtils.getScreenWidth();
            // 只算margin值
            int itemSpace = SizeUtils.dp2px(4);
            int edgeSpace = SizeUtils.dp2px(15);
            // The total reduces to edgeSpace + 10 * itemSpace. At density 3, itemSpace is 12 px
            // and edgeSpace is 45 px, which gives 33 + 132 = 165 px.
            int totalGap = (edgeSpace - itemSpace) + (itemSpace * 11);
            // Five and a half posters share the width left after the gaps. On a 1080 px screen,
            // (1080 - 165) / 5.5 = 166.36, which is truncated to 166 px.
            int imgSize = (int) ((width - totalGap) / 5.5);
            // Padding is set on every bind because holders are recycled. Without this reset, a
            // holder that once showed position 0 would keep the wide left edge at other positions.
            rootLay.setPadding(itemSpace, 0, itemSpace, 0);
            if (helper.getAdapterPosition() == 0) {
                rootLay.setPadding(edgeSpace, 0, itemSpace, 0);
            }
            title.setWidth(imgSize);
            // The cast needs the poster's parent to be a FrameLayout. Otherwise the
            // ClassCastException is caught below and the card stays unsized.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
            params.width = imgSize;
            // Posters are 1.4 times as tall as they are wide, so 166 px wide gives 232 px tall.
            params.height = (int) (imgSize * 1.4);
            image.setLayoutParams(params);

            // The icon is hidden first so that a recycled add tile does not show it on a movie
            // row.
            add.setVisibility(View.GONE);
            if (helper.getAdapterPosition() == 0) {
                add.setVisibility(View.VISIBLE);
                // The item at position 0 is not read; this row shows only the default background,
                // the add icon and the fixed label.
                ImageLoader.loadResourceImage(getContext(), image, R.drawable.corners_default_img_bg, R.drawable.corners_default_img_bg, R.drawable.corners_default_img_bg);
                title.setText("添加电影");
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) add.getLayoutParams();
                // The add icon is a square of imgSize / 2.5, for example 166 / 2.5 = 66 px.
                int size = (int) (imgSize / 2.5);
                params2.width = size;
                params2.height = size;
                add.setLayoutParams(params2);
            } else {
                // Every row after the first needs a non-null item.movie. A null movie throws here,
                // leaving the title and poster as the recycled holder had them.
                title.setText(item.movie.title);
                ImageLoader.loadImage(getContext(), image, item.movie.image, R.drawable.corners_default_img_bg, R.drawable.corners_default_img_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
