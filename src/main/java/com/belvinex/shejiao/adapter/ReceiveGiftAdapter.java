/*
 * Binds one received-gift record: the sender's avatar, nickname, membership tag, gender-and-age
 * tag, the gift remark, the time and the income amount. All of these come from the GiftIncomeModel
 * and its nested users object. Any exception, such as a missing users object, abandons the rest of
 * the row.
 */
package com.belvinex.shejiao.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.GiftIncomeModel;
import com.belvinex.shejiao.ui.widget.TagView;
import com.belvinex.shejiao.utils.AgeUtils;
import com.belvinex.shejiao.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class ReceiveGiftAdapter extends BaseQuickAdapter<GiftIncomeModel, BaseViewHolder> {

    public ReceiveGiftAdapter(@Nullable List<GiftIncomeModel> dataList) {
        super(R.layout.item_receive_gift, dataList);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftIncomeModel item) {
        try {
            CircleImageView avatar = helper.getView(R.id.avatar);
            TextView nickname = helper.getView(R.id.nickname);
            TextView income = helper.getView(R.id.income);
            TagView gender_age_tagview = helper.getView(R.id.gender_age_tagview);
            TagView vip_tagview = helper.getView(R.id.vip_tagview);
            TextView gift_name = helper.getView(R.id.gift_name);
            TextView time = helper.getView(R.id.time);


            ImageLoader.loadImage(getContext(), avatar, item.users.avatarUrl, R.mipmap.default_avatar, R.mipmap.default_avatar);
            nickname.setText(item.users.nickname);
            // Both branches set visibility because recycled holders keep the previous sender's tag
            // state.
            if (item.users.isMember) {
                vip_tagview.setVisibility(View.VISIBLE);
            } else {
                vip_tagview.setVisibility(View.GONE);
            }
            gift_name.setText(item.remark);

            // createTime is taken as epoch milliseconds and formatted as month-day hour:minute,
            // with no year.
            time.setText(TimeUtils.millis2String(item.createTime, "MM-dd HH:mm"));

            // The pattern "##0.00" always prints two decimals and at least one integer digit, with
            // no grouping: 5 gives "5.00", 0.5 gives "0.50", and 1234.5 gives "1234.50".
            DecimalFormat df = new DecimalFormat("##0.00");
            income.setText(getContext().getString(R.string.gift_income_format, df.format(item.money)));

            // birthday is read as epoch milliseconds, and AgeUtils turns it into the number shown
            // on the tag.
            gender_age_tagview.setText(String.valueOf(AgeUtils.getAge(new Date(item.users.birthday))));
            // Only sex values 1 and 0 set the icon and colour; any other value leaves the tag
            // styled as the recycled holder last had it.
            if (item.users.sex == 1) {
                gender_age_tagview.setIconResource(R.mipmap.ic_male);
                gender_age_tagview.setBackgroundColor(getContext().getResources().getColor(R.color.tag_view_color_male));
            } else if (item.users.sex == 0) {
                gender_age_tagview.setIconResource(R.mipmap.ic_female);
                gender_age_tagview.setBackgroundColor(getContext().getResources().getColor(R.color.tag_view_color_female));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
