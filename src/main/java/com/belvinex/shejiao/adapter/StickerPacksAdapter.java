/*
 * Lists sticker packs with an icon, name and description, and shows a remove button only for packs
 * not marked as default. Taps on that button go to the adapter's child click listener for the
 * pack's row.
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
import com.belvinex.shejiao.db.table.StickerPacksTable;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class StickerPacksAdapter extends BaseQuickAdapter<StickerPacksTable, BaseViewHolder> {

    public StickerPacksAdapter(@Nullable List<StickerPacksTable> list) {
        super(R.layout.item_my_sticker, list);
        // Registering the id routes remove-button taps to the adapter's child click listener.
        // Because default packs hide the button, their rows never produce these taps.
        addChildClickViewIds(R.id.remove_sticker);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StickerPacksTable item) {
        try {
            ImageView stickerImg = helper.getView(R.id.sticker_img);
            TextView title = helper.getView(R.id.title);
            TextView artist = helper.getView(R.id.artist);
            FancyButton remove = helper.getView(R.id.remove_sticker);

            ImageLoader.loadImage(getContext(), stickerImg, item.iconUrl, R.drawable.default_sticker_bg, R.drawable.default_sticker_bg);
            title.setText(item.name);
            artist.setText(item.description);

            // Visibility is set in both branches because a recycled holder keeps the last pack's
            // state.
            if (item.isDefault) {
                remove.setVisibility(View.GONE);
            } else {
                remove.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
