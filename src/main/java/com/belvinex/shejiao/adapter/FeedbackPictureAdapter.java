/*
 * Shows each picture attached to a feedback message as a rounded thumbnail in an
 * item_feedback_message_img cell, loading it from the model's path.
 */
package com.belvinex.shejiao.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.FeedbackPictureModel;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

public class FeedbackPictureAdapter extends BaseQuickAdapter<FeedbackPictureModel, BaseViewHolder> {

    public FeedbackPictureAdapter(@Nullable List<FeedbackPictureModel> data) {
        super(R.layout.item_feedback_message_img, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FeedbackPictureModel item) {
        try {
            RoundedImageView img = helper.getView(R.id.image);
            // The same publish background serves as both the loading placeholder and the error
            // image, so a missing or unreadable path still fills the cell.
            ImageLoader.loadImage(getContext(), img, item.path, R.drawable.default_publish_img_bg, R.drawable.default_publish_img_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
