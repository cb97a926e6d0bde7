/*
 * Renders a follow-list row with an avatar, nickname, optional signature, zodiac and age tags, a
 * VIP tag, and a follow button whose look tracks the follow state. The constructor registers
 * follow_btn as a child-click target, so taps on it go to the child-click listener the owner sets
 * on the adapter rather than to the row click. The VIP tag, signature and button styling are set
 * in both branches of their conditions, because rows are recycled and a stale value would
 * otherwise stay. Errors are printed and swallowed.
 */
package com.belvinex.shejiao.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.FollowModel;
import com.belvinex.shejiao.ui.widget.TagView;
import com.belvinex.shejiao.utils.AgeUtils;
import com.belvinex.shejiao.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class FollowAdapter extends BaseQuickAdapter<FollowModel, BaseViewHolder> {

    public FollowAdapter(@Nullable List<FollowModel> data) {
        super(R.layout.item_follow, data);
        addChildClickViewIds(R.id.follow_btn);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FollowModel item) {
        try {
            CircleImageView avatar = helper.getView(R.id.avatar);
            TextView nickname = helper.getView(R.id.nickname);
            TextView signature = helper.getView(R.id.signature);
            FancyButton follow = helper.getView(R.id.follow_btn);
            TagView genderTagView = helper.getView(R.id.gender_age_tagview);
            TagView astroTagView = helper.getView(R.id.astro_tagview);
            TagView vip = helper.getView(R.id.vip_tagview);

            // birthday is a millisecond timestamp that feeds both this zodiac lookup and the Date
            // used for the age tag below.
            astroTagView.setText(com.blankj.utilcode.util.TimeUtils.getZodiac(item.birthday));
            if(item.isMember){
                vip.setVisibility(View.VISIBLE);
            }else {
                vip.setVisibility(View.GONE);
            }
            Date birthday = new Date(item.birthday);
            int age = AgeUtils.getAge(birthday);
            genderTagView.setText(String.valueOf(age));
            // sex 1 gives the male icon and colour and 0 gives the female ones; any other value
            // leaves the tag's icon and background as the recycled view last had them.
            if(item.sex == 1){
                genderTagView.setIconResource(R.mipmap.ic_male);
                genderTagView.setBackgroundColor(getContext().getResources().getColor(R.color.tag_view_color_male));
            }else if(item.sex == 0){
                genderTagView.setIconResource(R.mipmap.ic_female);
                genderTagView.setBackgroundColor(getContext().getResources().getColor(R.color.tag_view_color_female));
            }
            String avatarUrl = item.avatarUrl;
            // With an empty URL the default avatar is shown in place of a recycled row's picture.
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.loadImage(getContext(), avatar, avatarUrl, R.mipmap.default_avatar, R.mipmap.default_avatar);
            } else {
                ImageLoader.loadResourceImage(getContext(), avatar, R.mipmap.default_avatar, R.mipmap.default_avatar, R.mipmap.default_avatar);
            }
            nickname.setText(item.nickname);
            if (!TextUtils.isEmpty(item.signature)) {
                signature.setText(item.signature);
                signature.setVisibility(View.VISIBLE);
            } else {
                signature.setVisibility(View.GONE);
            }
            // A followed user gets a grey button reading is_follow. Otherwise the fb_ colour
            // resources and the follow label are restored, which a recycled button that was grey
            // needs.
            if(item.isFollow){
                follow.setBackgroundColor(Color.parseColor("#EBEBEB"));
                follow.setFocusBackgroundColor(Color.parseColor("#D6D6D6"));
                follow.setTextColor(Color.parseColor("#5E5E5E"));
                follow.setText(getContext().getResources().getString(R.string.is_follow));
            }else {
                follow.setBackgroundColor(getContext().getResources().getColor(R.color.fb_defaultColor));
                follow.setFocusBackgroundColor(getContext().getResources().getColor(R.color.fb_focusColor));
                follow.setTextColor(getContext().getResources().getColor(R.color.fb_textColor));
                follow.setText(getContext().getResources().getString(R.string.follow));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
