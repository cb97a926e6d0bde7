/*
 * Binds a movie row: poster, formatted rating, title, and optional director and cast lines.
 * Directors and casts arrive as JSON string arrays, which Gson parses and the code joins with
 * commas before inserting into a format string. Each of those lines is hidden first and shown only
 * when its array has at least one entry. Any exception, such as malformed JSON, is caught once for
 * the whole row, so the steps after the failing one do not run.
 */
package com.belvinex.shejiao.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.LoveMovieModel;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

public class LoveMovieAdapter extends BaseQuickAdapter<LoveMovieModel, BaseViewHolder> {
    public LoveMovieAdapter(@Nullable List<LoveMovieModel> list) {
        super(R.layout.item_my_movie, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LoveMovieModel item) {
        try {
            RoundedImageView img = helper.getView(R.id.img);
            TextView tv1 = helper.getView(R.id.tv1);
            TextView tv2 = helper.getView(R.id.tv2);
            TextView tv3 = helper.getView(R.id.tv3);
            TextView tv4 = helper.getView(R.id.tv4);
            TextView tv5 = helper.getView(R.id.tv5);

            ImageLoader.loadImage(getContext(), img, item.movie.image, R.drawable.corners_default_img_bg, R.drawable.corners_default_img_bg);
            tv1.setText(String.format(getContext().getString(R.string.rating_format), String.valueOf(item.movie.rating)));
            tv2.setText(item.movie.title);
            // The line is hidden before the check so that a recycled view from a movie with
            // directors does not keep that line when this movie has none.
            tv3.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.movie.directors)) {
                Gson gson = new Gson();
                // For example, ["A","B"] parses to two entries and the loop yields "A,B". A JSON
                // null parses to null, and the line stays hidden.
                String[] items = gson.fromJson(item.movie.directors, String[].class);
                if (items != null && items.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < items.length; i++) {
                        sb.append(items[i]);
                        if (i + 1 < items.length) {
                            sb.append(",");
                        }
                    }

                    tv3.setText(String.format(getContext().getString(R.string.directors_format), sb.toString()));
                    tv3.setVisibility(View.VISIBLE);
                }
            }

            // The cast line follows the same rule as the director line: it stays hidden unless the
            // casts array has at least one entry.
            tv4.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.movie.casts)) {
                Gson gson = new Gson();
                String[] items = gson.fromJson(item.movie.casts, String[].class);
                if (items != null && items.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < items.length; i++) {
                        sb.append(items[i]);
                        if (i + 1 < items.length) {
                            sb.append(",");
                        }
                    }

                    tv4.setText(String.format(getContext().getString(R.string.casts_format), sb.toString()));
                    tv4.setVisibility(View.VISIBLE);
                }
            }

            // tv5 is bound last, so a parse failure in either list above leaves it showing the
            // previous row's text.
            tv5.setText(item.movie.pubdatesDescr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
