/*
 * Binds a list of moods: each row shows the mood text and, only when an icon URL is present, loads
 * that icon without a placeholder. Rows without an icon collapse the icon view.
 */
package com.belvinex.shejiao.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.DynamicMoodModel;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

public class MoodAdapter extends BaseQuickAdapter<DynamicMoodModel, BaseViewHolder> {

    public MoodAdapter(List<DynamicMoodModel> list) {
        super(R.layout.item_mood, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicMoodModel item) {
        try {
            TextView title = helper.getView(R.id.title);
            ImageView icon = helper.getView(R.id.icon);

            title.setText(item.mood);

            // Both branches set visibility because holders are reused. An empty or null icon hides
            // the view, so no earlier mood's icon remains visible.
            if (!TextUtils.isEmpty(item.icon)) {
                icon.setVisibility(View.VISIBLE);
                ImageLoader.loadImageNoPlaceholder(getContext(), icon, item.icon);
            } else {
                icon.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
