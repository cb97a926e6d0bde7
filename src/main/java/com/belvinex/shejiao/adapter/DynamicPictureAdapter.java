/*
 * Binds one picture per row: loads item.path into the image view, then sizes the view so it spans
 * the full screen width, with its height scaled by the item's width/height ratio and capped at
 * half the screen height.
 */
package com.belvinex.shejiao.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.DynamicPictureModel;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

public class DynamicPictureAdapter extends BaseQuickAdapter<DynamicPictureModel, BaseViewHolder> {
    public DynamicPictureAdapter(@Nullable List<DynamicPictureModel> list) {
        super(R.layout.item_dynamic_detail_picture, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicPictureModel item) {
        ImageView img = helper.getView(R.id.img);

        ImageLoader.loadImage(getContext(), img, item.path, R.drawable.emojitoolbar_default_img_load_bg, R.drawable.emojitoolbar_default_img_load_bg);

        // 宽度占满屏幕，高度按比例缩放且不超过半屏
        int maxHeight = ScreenUtils.getScreenHeight() / 2;
        int maxWidth = ScreenUtils.getScreenWidth();

        int w = maxWidth;
        // For example, on a 1080×1920 screen an 800×600 picture gets 1080/800×600 = 810 px of
        // height. A 600×1200 picture would need 2160 px, so its height is clamped to 960 while the
        // width stays 1080, and the ratio is not kept.
        int h = (int) ((double) maxWidth / item.width * item.height);
        if (h > maxHeight) {
            h = maxHeight;
        }

        ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = w;
        params.height = h;
        img.setLayoutParams(params);
    }
}
