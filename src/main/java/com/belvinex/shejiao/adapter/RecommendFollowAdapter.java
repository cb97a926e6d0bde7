/*
 * Binds recommended-user cards showing the avatar, nickname, signature, zodiac, age and gender
 * tag, VIP styling, a follow button and up to four pictures. All values come from the model item
 * itself, and every visibility or colour that one row may change is set again on each bind, so
 * recycled holders start clean. Taps on the follow button are sent to the adapter's child-click
 * listener; the button's look follows only the item's isFollow flag. Exceptions while binding are
 * printed and leave the card partly filled.
 */
package com.belvinex.shejiao.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.UsersRecommendFollowModel;
import com.belvinex.shejiao.ui.widget.TagView;
import com.belvinex.shejiao.utils.AgeUtils;
import com.belvinex.shejiao.utils.ImageLoader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class RecommendFollowAdapter extends BaseQuickAdapter<UsersRecommendFollowModel, BaseViewHolder> {

    public RecommendFollowAdapter(@Nullable List<UsersRecommendFollowModel> data) {
        super(R.layout.item_recommend_follow, data);

        // The follow button is registered as a child-click view, so its taps are reported apart
        // from taps on the whole card.
        addChildClickViewIds(R.id.follow_btn); // 添加关注
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, UsersRecommendFollowModel item) {
        try {
            ImageView imgAvatar = helper.getView(R.id.avatar);
            TextView nickname = helper.getView(R.id.nickname);
            TextView signature = helper.getView(R.id.signature);
            FancyButton followBtn = helper.getView(R.id.follow_btn);
            LinearLayout picLay = helper.getView(R.id.picture_lay);
            ImageView pic1 = helper.getView(R.id.img1);
            ImageView pic2 = helper.getView(R.id.img2);
            ImageView pic3 = helper.getView(R.id.img3);
            ImageView pic4 = helper.getView(R.id.img4);
            TagView tagGenderAge = helper.getView(R.id.gender_age_tagview);
            TagView tagAstro = helper.getView(R.id.astro_tagview);
            TagView tagVip = helper.getView(R.id.vip_tagview);

            ImageLoader.loadImage(getContext(), imgAvatar, item.avatarUrl, R.mipmap.default_avatar, R.mipmap.default_avatar);
            nickname.setText(item.nickname);
            signature.setText(item.signature);
            // The signature line is hidden when the signature is null or empty, so cards without
            // one take up less height.
            signature.setVisibility(!TextUtils.isEmpty(item.signature) ? View.VISIBLE : View.GONE);
            // The birthday is in milliseconds and feeds both the zodiac tag and the age tag.
            tagAstro.setText(TimeUtils.getZodiac(item.birthday));
            if (item.isMember) {
                tagVip.setVisibility(View.VISIBLE);
                // Members get the VIP nickname colour. Non-members are set back to black so that a
                // recycled member card does not pass on its colour.
                nickname.setTextColor(getContext().getResources().getColor(R.color.vip_nickname_color));
            } else {
                tagVip.setVisibility(View.GONE);
                nickname.setTextColor(Color.BLACK);
            }
            tagGenderAge.setText(String.valueOf(AgeUtils.getAge(new Date(item.birthday))));
            // A sex value other than 1 or 0 leaves the icon and background from the recycled
            // holder unchanged.
            if (item.sex == 1) {// 1-男，0-女
                tagGenderAge.setIconResource(R.mipmap.ic_male);
                tagGenderAge.setBackgroundColor(getContext().getResources().getColor(R.color.tag_view_color_male));
            } else if (item.sex == 0) {// 1-男，0-女
                tagGenderAge.setIconResource(R.mipmap.ic_female);
                tagGenderAge.setBackgroundColor(getContext().getResources().getColor(R.color.tag_view_color_female));
            }

            // The button reflects only the model's isFollow. After a follow, the item has to be
            // updated and the row bound again before the button changes.
            if (item.isFollow) {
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

            // A null or empty picture list hides the whole picture row.
            if (item.pictures != null && item.pictures.size() > 0) {
                picLay.setVisibility(View.VISIBLE);
                // All four slots are hidden first, so a card with fewer pictures does not show
                // images left over from a recycled card.
                pic1.setVisibility(View.GONE);
                pic2.setVisibility(View.GONE);
                pic3.setVisibility(View.GONE);
                pic4.setVisibility(View.GONE);
                // Only indices 0 to 3 have a case, so pictures after the fourth are skipped. With
                // two pictures, the first two slots show and the last two stay hidden.
                for (int i = 0; i < item.pictures.size(); i++) {
                    switch (i) {
                        case 0:
                            pic1.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(getContext(), pic1, item.pictures.get(i).path, R.drawable.default_img_load_bg, R.drawable.default_img_load_bg);
                            break;
                        case 1:
                            pic2.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(getContext(), pic2, item.pictures.get(i).path, R.drawable.default_img_load_bg, R.drawable.default_img_load_bg);
                            break;
                        case 2:
                            pic3.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(getContext(), pic3, item.pictures.get(i).path, R.drawable.default_img_load_bg, R.drawable.default_img_load_bg);
                            break;
                        case 3:
                            pic4.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(getContext(), pic4, item.pictures.get(i).path, R.drawable.default_img_load_bg, R.drawable.default_img_load_bg);
                            break;
                    }
                }
            } else {
                picLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
