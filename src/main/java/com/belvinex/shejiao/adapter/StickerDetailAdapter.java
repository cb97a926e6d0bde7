/*
 * Binds sticker cells in a sticker pack's detail list. Each cell's height is a quarter of the
 * screen width, and the sticker image is a square about 70% of that height. The sticker is loaded
 * from its uri, with a placeholder shown while it loads or if it fails.
 */
package com.belvinex.shejiao.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.db.table.StickersTable;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

public class StickerDetailAdapter extends BaseQuickAdapter<StickersTable, BaseViewHolder> {

    public StickerDetailAdapter(@Nullable List<StickersTable> data) {
        super(R.layout.item_sticker_store_detail, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StickersTable item) {
        try {
            LinearLayout rootLay = helper.getView(R.id.root_lay);
            ImageView stickerImg = helper.getView(R.id.sticker_img);

            //设置图片大小
            int width = ScreenUtils.getScreenWidth();
            // On a 1080 px screen, 1080 / 4 = 270 px.
            int imgSize = (int) (width / 4d);
            ViewGroup.LayoutParams params = rootLay.getLayoutParams();
            // Only the height of the root is changed; its width comes from the layout.
            params.height = imgSize;

            // The sticker is a square of 70% of the cell height, for example 270 * 0.7 = 189 px.
            int stickerSize = (int) (imgSize * 0.7);
            ViewGroup.LayoutParams params2 = stickerImg.getLayoutParams();
            params2.height = stickerSize;
            params2.width = stickerSize;

            // The same placeholder drawable is passed for both the loading state and the error
            // state.
            ImageLoader.loadImage(getContext(), stickerImg, item.uri, R.drawable.emojitoolbar_default_img_load_bg, R.drawable.emojitoolbar_default_img_load_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
