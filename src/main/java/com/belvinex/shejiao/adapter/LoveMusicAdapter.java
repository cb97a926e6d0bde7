/*
 * Binds a list of cards for a user's favourite songs, where the row at position 0 is always an
 * "add music" tile and every later row shows that song's cover and name. The cover size comes from
 * the screen width with the same gap arithmetic as the movie cards, but covers are square. Padding
 * and add-icon visibility are reset on every bind so that recycled holders do not carry over the
 * first row's look. Exceptions during a bind are printed and leave the row partly updated.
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
import com.belvinex.shejiao.model.LoveMusicModel;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

public class LoveMusicAdapter extends BaseQuickAdapter<LoveMusicModel, BaseViewHolder> {

    public LoveMusicAdapter(@Nullable List<LoveMusicModel> data) {
        super(R.layout.item_edit_users_music, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LoveMusicModel item) {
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
            // This equals edgeSpace + 10 * itemSpace. At density 3 that is 45 + 120 = 165 px.
            int totalGap = (edgeSpace - itemSpace) + (itemSpace * 11);
            // On a 1080 px screen, (1080 - 165) / 5.5 = 166.36, which becomes 166 px. This is used
            // for both the width and the height of the cover.
            int imgSize = (int) ((width - totalGap) / 5.5);
            // The padding is reset before the position check; otherwise a holder reused after
            // position 0 would keep the 15 dp left edge.
            rootLay.setPadding(itemSpace, 0, itemSpace, 0);
            if (helper.getAdapterPosition() == 0) {
                rootLay.setPadding(edgeSpace, 0, itemSpace, 0);
            }
            title.setWidth(imgSize);
            // The parent of the cover must be a FrameLayout, or the cast throws and the cover
            // keeps its layout size.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
            params.width = imgSize;
            params.height = imgSize;
            image.setLayoutParams(params);

            // The icon is hidden by default and shown again only for position 0, because holders
            // are reused between rows.
            add.setVisibility(View.GONE);
            if (helper.getAdapterPosition() == 0) {
                add.setVisibility(View.VISIBLE);
                // The item at position 0 is ignored; the tile shows the default background and the
                // fixed add label.
                ImageLoader.loadResourceImage(getContext(), image, R.drawable.corners_default_img_bg, R.drawable.corners_default_img_bg, R.drawable.corners_default_img_bg);
                title.setText("添加音乐");
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) add.getLayoutParams();
                // The add icon is a square of 166 / 2.5 = 66 px for a 166 px cover.
                int size = (int) (imgSize / 2.5);
                params2.width = size;
                params2.height = size;
                add.setLayoutParams(params2);
            } else {
                // A null item.music makes this line throw. The exception is printed and the title
                // and cover keep the recycled holder's content.
                title.setText(item.music.songName);
                ImageLoader.loadImage(getContext(), image, item.music.image, R.drawable.corners_default_img_bg, R.drawable.corners_default_img_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
