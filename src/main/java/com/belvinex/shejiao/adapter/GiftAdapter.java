/*
 * Lays out received-gift icons, sizing each square icon from the screen width so that four and a
 * half fit across, and gives the first item a wider left inset.
 */
package com.belvinex.shejiao.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.GiftRecordModel;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

/**
 * 礼物
 */
public class GiftAdapter extends BaseQuickAdapter<GiftRecordModel, BaseViewHolder> {

    public GiftAdapter(@Nullable List<GiftRecordModel> data) {
        super(R.layout.item_home_gift, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftRecordModel item) {
        try {
            ImageView gift_img = helper.getView(R.id.gift_img);
            LinearLayout root_lay = helper.getView(R.id.root_lay);

            ImageLoader.loadImageNoPlaceholder(getContext(), gift_img, item.giftImg);

            //计算宽度
            int screenWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
            int itemSpace = com.blankj.utilcode.util.SizeUtils.dp2px(8);
            int minSpace = com.blankj.utilcode.util.SizeUtils.dp2px(15);
            int itemNum = 4;
            //宽度
            int width = screenWidth - (itemSpace * (itemNum * 2 + 1) + (minSpace - itemSpace));
            // Nine item gaps plus the extra left inset are subtracted first. On a 1080px screen
            // where 8dp is 24px and 15dp is 45px, width = 1080 - (216 + 21) = 843, so imgWidth =
            // (int)(843 / 4.5) = 187.
            int imgWidth = (int) (width / (itemNum + 0.5));
            //root lay padding
            root_lay.setPadding(itemSpace, 0, itemSpace, 0);

            // The unconditional setPadding above must run first, because a recycled view that once
            // held position 0 would otherwise keep the wider left inset.
            if (helper.getAdapterPosition() == 0) {
                root_lay.setPadding(minSpace, 0, itemSpace, 0);
            }
            //icon 宽高
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gift_img.getLayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = imgWidth;
            gift_img.setLayoutParams(layoutParams);

            // Insets the image by a sixth of its side, which is 31px in the example above.
            int padding = imgWidth / 6;
            gift_img.setPadding(padding, padding, padding, padding);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
