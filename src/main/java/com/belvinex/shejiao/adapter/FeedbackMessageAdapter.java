/*
 * Renders a feedback chat list where each model's item type picks a layout: types 0 and 1 show a
 * text bubble, 2 and 3 an image bubble, and 101 a placeholder layout. Both bubble kinds go through
 * bindTimeAndAvatar, which fills the timestamp and picks the avatar by comparing the message's
 * sender with the user held by UserManager. Before an image bubble is loaded, its view is fitted
 * into a box sized from the screen. Taps on the image or text, and long presses on the image, go
 * to the adapter's child listeners.
 */
package com.belvinex.shejiao.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.model.FeedbackMessageModel;
import com.belvinex.shejiao.utils.DateUtils;
import com.belvinex.shejiao.utils.ImageLoader;
import com.vanniktech.emoji.EmojiTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class FeedbackMessageAdapter extends BaseMultiItemQuickAdapter<FeedbackMessageModel, BaseViewHolder> {

    public FeedbackMessageAdapter(List<FeedbackMessageModel> data) {
        super(data);
        addItemType(0, R.layout.item_feedback_imessage_01_01);
        addItemType(1, R.layout.item_feedback_imessage_01_02);

        addItemType(2, R.layout.item_feedback_imessage_02_01);
        addItemType(3, R.layout.item_feedback_imessage_02_02);

        addItemType(101, R.layout.item_no_type_lay);//暂无数据

        // Child listeners set on the adapter receive these views' events; R.id.message_img gets
        // both a click and a long click.
        addChildClickViewIds(R.id.message_img, R.id.message_text);
        addChildLongClickViewIds(R.id.message_img);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FeedbackMessageModel item) {
        try {
            // Item types other than 0–3, such as 101, fall through without binding, so their
            // layout shows exactly as inflated.
            switch (item.getItemType()) {
                case 0:
                case 1:
                    bindText(holder, item);
                    break;
                case 2:
                case 3:
                    bindImage(holder, item);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 绑定文本类型数据
     */
    private void bindText(BaseViewHolder holder, FeedbackMessageModel item) {
        try {
            // This runs before the text is set, so an exception in the time or avatar step leaves
            // this row's text unset.
            bindTimeAndAvatar(holder, item);
            EmojiTextView message_text = holder.getView(R.id.message_text);

            message_text.setText(item.content);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 绑定图片类型数据
     */
    private void bindImage(BaseViewHolder holder, FeedbackMessageModel item) {
        try {
            ImageView message_img = holder.getView(R.id.message_img);
            // In pixels: the box is 35–65% of screen width and 8–45% of screen height.
            int maxWidth = (int) (ScreenUtils.getScreenWidth() * 0.65);
            int maxHeight = (int) (ScreenUtils.getScreenHeight() * 0.45);

            int minWidth = (int) (ScreenUtils.getScreenWidth() * 0.35);
            int minHeight = (int) (ScreenUtils.getScreenHeight() * 0.08);

            int w = 0, h = 0;
            //计算缩放比例
            double scWidth = (double) maxWidth / (double) item.imgW;
            double scHeight = (double) maxHeight / (double) item.imgH;
            if (scWidth > scHeight) {
                //求出图片宽
                if (item.imgW > maxWidth) {
                    w = maxWidth;
                } else {
                    w = item.imgW;
                }
                scWidth = (double) w / (double) item.imgW;
                h = (int) (scWidth * (double) item.imgH);
                //高计算完成 判断高是否超标
                if (h > maxHeight) {
                    scHeight = (double) maxHeight / (double) h;
                    h = maxHeight;
                    w = (int) (scHeight * (double) w);
                }
            } else {
                // For example, on a 1080×1920 screen (box max 702×864, min 378×153), a 2000×1000
                // image gives factors 0.351 and 0.864 and lands here. It takes h = 864 and w =
                // 1728, and the width clamp then yields 702×351.
                if (item.imgH > maxHeight) {
                    h = maxHeight;
                } else {
                    h = item.imgH;
                }
                scHeight = (double) h / (double) item.imgH;
                w = (int) (scHeight * (double) item.imgW);
                if (w > maxWidth) {
                    scWidth = (double) maxWidth / (double) w;
                    w = maxWidth;
                    h = (int) (scWidth * (double) h);
                }
            }
            // Too small an image is enlarged by the larger of the two factors, so both sides reach
            // their minimum, then the other side is clamped, which may distort the aspect ratio.
            if (minWidth > w || minHeight > h) {
                // For example, a 100×100 image stays 100×100 after fitting. The height needs ×1.53
                // and the width ×3.78, so the width branch runs and gives 378×378.
                if ((double) minHeight / h > (double) minWidth / w) {
                    //按最小高度输出
                    scHeight = (double) minHeight / (double) h;
                    h = minHeight;
                    w = (int) (scHeight * (double) w);
                    if (w > maxWidth) {
                        w = maxWidth;
                    }
                } else {
                    scWidth = (double) minWidth / (double) w;
                    w = minWidth;
                    h = (int) (scWidth * (double) h);
                    if (h > maxHeight) {
                        h = maxHeight;
                    }
                }
            }

            // The size is set on every bind because a recycled holder keeps the size computed for
            // its previous message.
            ViewGroup.LayoutParams params = message_img.getLayoutParams();
            params.width = w;
            params.height = h;
            message_img.setLayoutParams(params);

            ImageLoader.loadImage(getContext(), message_img, item.fileUrl, R.drawable.emojitoolbar_default_img_load_bg, R.drawable.emojitoolbar_default_img_load_bg);

            // This is called last, so a failure anywhere in the sizing or loading above skips the
            // time and avatar for this row.
            bindTimeAndAvatar(holder, item);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 绑定时间和头像
     */
    private void bindTimeAndAvatar(BaseViewHolder holder, FeedbackMessageModel item) {
        try {
            CircleImageView avatar = holder.getView(R.id.avatar);
            TextView message_time = holder.getView(R.id.message_time);

            message_time.setVisibility(View.VISIBLE);
            // createTime is read as epoch milliseconds, and the time view is made visible again on
            // each bind.
            message_time.setText(DateUtils.formatTime(new Date(item.createTime), true));

            // With no logged-in user the message counts as not mine, so the R.mipmap.kefu_avatar
            // resource is shown.
            boolean isMine = UserManager.getInstance().getUser() != null && item.usersId == UserManager.getInstance().getUser().uid;

            if (isMine) {
                String avatarUrl = UserManager.getInstance().getUser() != null ? UserManager.getInstance().getUser().avatarUrl : "";
                ImageLoader.loadImage(getContext(), avatar, avatarUrl, R.mipmap.default_avatar, R.mipmap.default_avatar);
            } else {
                ImageLoader.loadResourceImage(getContext(), avatar, R.mipmap.kefu_avatar, R.mipmap.kefu_avatar, R.mipmap.kefu_avatar);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
