/*
 * Binds notification rows in three layouts chosen by each item's type. The sender's name, avatar
 * and tags come from the local contact table. The message text is built from the notice's msgType,
 * and the time from its sendTime. Type 0 rows add a picture on the right. Type 1 rows add a follow
 * button whose look reflects the local follow record for the sender. The follow button's taps go
 * to the adapter's child-click listener.
 */
package com.belvinex.shejiao.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.conversation.ContactDbHelper;
import app.conversation.FollowDao;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.db.table.IMContactTable;
import com.belvinex.shejiao.db.table.NoticeMessageTable;
import com.belvinex.shejiao.ui.widget.TagView;
import com.belvinex.shejiao.utils.AgeUtils;
import com.belvinex.shejiao.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * 通知消息
 */
public class NoticeMessageAdapter extends BaseMultiItemQuickAdapter<NoticeMessageTable, BaseViewHolder> {

    public NoticeMessageAdapter(List<NoticeMessageTable> data) {
        super(data);
        // Each item's getItemType() picks the layout: 0 has a right-side image, 1 has a follow
        // button, and 101 is a not-supported layout.
        addItemType(0, R.layout.item_notice_msg_list_01);
        addItemType(1, R.layout.item_notice_msg_list_02);
        addItemType(101, R.layout.item_imessage_not_support);

        // Registering the id sends taps on the follow button to the child-click listener instead
        // of the item click.
        addChildClickViewIds(R.id.follow_btn);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NoticeMessageTable item) {
        try {
            CircleImageView imgAvatar = helper.getView(R.id.avatar);
            TextView nickname = helper.getView(R.id.nickname);
            TextView tvContent = helper.getView(R.id.content);
            TextView time = helper.getView(R.id.time);
            TagView tagGenderAge = helper.getView(R.id.gender_age_tagview);
            TagView tagAstro = helper.getView(R.id.astro_tagview);
            TagView tagVip = helper.getView(R.id.vip_tagview);

            // sendTime is read as epoch milliseconds and shown as month-day hour:minute.
            time.setText(TimeUtils.millis2String(item.sendTime, "MM-dd HH:mm"));
            String text = getMessageText(item);
            tvContent.setText(text);

            // Profile fields come from the local contact table, not from the notice. When no
            // contact row exists, the row shows no name, the default avatar and no tags.
            IMContactTable contact = ContactDbHelper.findContact(item.fromUid);
            if (contact != null) {
                // Both tags are made visible again because the no-contact branch hides them on the
                // same recycled holders.
                tagGenderAge.setVisibility(View.VISIBLE);
                tagAstro.setVisibility(View.VISIBLE);
                nickname.setText(contact.nickname);
                ImageLoader.loadImage(getContext(), imgAvatar, contact.avatarUrl, R.mipmap.default_avatar, R.mipmap.default_avatar);
                tagAstro.setText(TimeUtils.getZodiac(contact.birthday));
                // The VIP tag is set in both branches so that a recycled member row does not keep
                // it.
                if (contact.isMember) {
                    tagVip.setVisibility(View.VISIBLE);
                } else {
                    tagVip.setVisibility(View.GONE);
                }
                // The tag shows the age in years, computed from the birthday in milliseconds.
                tagGenderAge.setText(String.valueOf(AgeUtils.getAge(new Date(contact.birthday))));
                // A sex value other than 1 or 0 changes neither the icon nor the colour, so the
                // tag keeps what the recycled holder last had.
                if (contact.sex == 1) {// 1-男，0-女
                    tagGenderAge.setIconResource(R.mipmap.ic_male);
                    tagGenderAge.setBackgroundColor(getContext().getResources().getColor(R.color.tag_view_color_male));
                } else if (contact.sex == 0) {// 1-男，0-女
                    tagGenderAge.setIconResource(R.mipmap.ic_female);
                    tagGenderAge.setBackgroundColor(getContext().getResources().getColor(R.color.tag_view_color_female));
                }
            } else {
                nickname.setText("");
                ImageLoader.loadResourceImage(getContext(), imgAvatar, R.mipmap.default_avatar, R.mipmap.default_avatar, R.mipmap.default_avatar);
                tagGenderAge.setVisibility(View.GONE);
                tagAstro.setVisibility(View.GONE);
                tagVip.setVisibility(View.GONE);
            }

            // Type 101 matches no case and gets only the shared binding above.
            switch (item.getItemType()) {
                case 0:
                    RoundedImageView imgRight = helper.getView(R.id.right_img);
                    ImageLoader.loadImage(getContext(), imgRight, item.image, R.drawable.default_img_load_bg, R.drawable.default_img_load_bg);
                    break;
                case 1:
                    FancyButton followBtn = helper.getView(R.id.follow_btn);
                    // The follow state is read from the local follow record on every bind, so a
                    // change shows only after the row is bound again.
                    if (FollowDao.isFollowing(item.fromUid)) {
                        // Followed senders get a grey button with darker grey text and the
                        // "followed" label; others get the button's default colours and the
                        // "follow" label.
                        followBtn.setBackgroundColor(Color.parseColor("#EBEBEB"));
                        followBtn.setFocusBackgroundColor(Color.parseColor("#D6D6D6"));
                        followBtn.setTextColor(Color.parseColor("#5E5E5E"));
                        followBtn.setText(getContext().getResources().getString(R.string.is_follow));
                    } else {
                        followBtn.setBackgroundColor(getContext().getResources().getColor(R.color.fb_defaultColor));
                        followBtn.setFocusBackgroundColor(getContext().getResources().getColor(R.color.fb_focusColor));
                        followBtn.setTextColor(getContext().getResources().getColor(R.color.fb_textColor));
                        followBtn.setText(getContext().getResources().getString(R.string.follow));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the content line from msgType. Types 1 and 2 prefix the content with a fixed
     * "commented on you" or "replied to you" label, and types 0, 3, 4 and 5 use the content
     * unchanged.
     */
    private String getMessageText(NoticeMessageTable item) {
        String text = null;
        try {
            // A msgType outside 0 to 5 matches no case, so null is returned and the content view
            // ends up empty.
            switch (item.msgType) {
                case 0:
                    text = item.content;
                    break;
                case 1:
                    text = "评论了你：" + item.content;
                    break;
                case 2:
                    text = "回复了你：" + item.content;
                    break;
                case 3: {
                    text = item.content;
                    break;
                }
                case 4: {
                    text = item.content;
                    break;
                }
                case 5: {
                    text = item.content;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

}
