/*
 * Shows the images chosen for a post as rounded thumbnails, loading each LocalMedia path. A null
 * entry in the last position instead shows an image taken from the app's own resources.
 */
package com.belvinex.shejiao.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

public class PublishImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    public PublishImageAdapter(List<LocalMedia> data) {
        super(R.layout.item_publish_img, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LocalMedia item) {
        try {
            RoundedImageView image = helper.getView(R.id.image);
            //    最后一项为空时显示占位图
            if (helper.getBindingAdapterPosition() == getData().size() - 1 && item == null) {
                // The android.resource URI is built from the running app's package name plus a
                // fixed path segment, so it points into this app's own resources.
                String url = "android.resource://" + AppUtils.getAppPackageName() + "/2131689588";
                ImageLoader.loadImage(getContext(), image, url, R.drawable.default_publish_img_bg, R.drawable.default_publish_img_bg);
            } else {
                ImageLoader.loadImage(getContext(), image, item.getPath(), R.drawable.default_publish_img_bg, R.drawable.default_publish_img_bg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
