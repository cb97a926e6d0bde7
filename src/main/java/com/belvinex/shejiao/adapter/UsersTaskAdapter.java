/*
 * Binds the user's task rows, showing an icon, a title, a description and a coin reward label. The
 * reward label appears only when the task awards more than zero coins. Taps on the row's
 * go-to-task view are sent to the adapter's child-click listener, and exceptions during binding
 * are printed.
 */
package com.belvinex.shejiao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.UsersTaskModel;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

public class UsersTaskAdapter extends BaseQuickAdapter<UsersTaskModel, BaseViewHolder> {

    public UsersTaskAdapter(@Nullable List<UsersTaskModel> data) {
        super(R.layout.item_users_task, data);

        // The go-to-task view is registered so that its taps reach the child-click listener
        // instead of the item click.
        addChildClickViewIds(R.id.to_task);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UsersTaskModel item) {
        try {
            TextView reward = helper.getView(R.id.reward);
            ImageView icon = helper.getView(R.id.icon);
            TextView title = helper.getView(R.id.title);
            TextView description = helper.getView(R.id.description);

            // Zero or negative rewards hide the label, and it is shown again for positive ones, so
            // recycled rows stay correct.
            if (item.rewardCoinNum > 0) {
                reward.setVisibility(View.VISIBLE);
                // The coin count is formatted into the add_symbol_format string resource.
                reward.setText(getContext().getString(R.string.add_symbol_format, item.rewardCoinNum));
            } else {
                reward.setVisibility(View.GONE);
            }
            title.setText(item.title);
            description.setText(item.description);

            // The task icon is loaded as a rounded image, with the same placeholder drawable
            // passed for both loading and error.
            ImageLoader.loadRoundImage(getContext(), icon, item.icon, R.drawable.corners_default_img_bg, R.drawable.corners_default_img_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
