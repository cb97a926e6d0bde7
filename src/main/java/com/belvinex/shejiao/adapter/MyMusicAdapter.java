/*
 * Binds a song row with a cover, the song name and a singers line. The singers field holds a JSON
 * array of names, which Gson parses and the code joins with " / " before inserting into
 * R.string.singers_format.
 */
package com.belvinex.shejiao.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.LoveMusicModel;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

public class MyMusicAdapter extends BaseQuickAdapter<LoveMusicModel, BaseViewHolder> {

    public MyMusicAdapter(@Nullable List<LoveMusicModel> list) {
        super(R.layout.item_my_music, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LoveMusicModel item) {
        try {
            RoundedImageView img = helper.getView(R.id.img);
            TextView tv1 = helper.getView(R.id.tv1);
            TextView tv2 = helper.getView(R.id.tv2);

            ImageLoader.loadImage(getContext(), img, item.music.image, R.drawable.corners_default_img_bg, R.drawable.corners_default_img_bg);
            tv1.setText(item.music.songName);
            // The line is cleared first so a recycled holder does not keep the previous song's
            // singers.
            tv2.setText("");
            if (!TextUtils.isEmpty(item.music.singers)) {
                Gson gson = new Gson();
                // For example, ["A","B"] becomes "A / B". Malformed JSON throws, the catch below
                // stops binding, and tv2 keeps the empty text set above.
                String[] items = gson.fromJson(item.music.singers, String[].class);
                if (items != null && items.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < items.length; i++) {
                        sb.append(items[i]);
                        if (i + 1 < items.length) {
                            sb.append(" / ");
                        }
                    }

                    // tv2 stays empty unless singers parse to a non-empty list.
                    tv2.setText(String.format(getContext().getString(R.string.singers_format), sb.toString()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
