/*
 * Binds each saved book to an item_my_books row: cover image, title, a star bar plus a numeric
 * score, and one composed line of author, year and publisher. The list hands each LoveBooksModel
 * to convert, which reads everything from its nested books object. Any exception during binding is
 * printed, and the row keeps whatever it was showing before.
 */
package com.belvinex.shejiao.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.LoveBooksModel;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

/**
 * 书籍
 */
public class BooksAdapter extends BaseQuickAdapter<LoveBooksModel, BaseViewHolder> {

    public BooksAdapter(@Nullable List<LoveBooksModel> data) {
        super(R.layout.item_my_books, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LoveBooksModel item) {
        try {
            RoundedImageView img = helper.getView(R.id.img);
            TextView tv1 = helper.getView(R.id.tv1);
            TextView tv2 = helper.getView(R.id.tv2);
            TextView tv3 = helper.getView(R.id.tv3);
            AppCompatRatingBar ratingBar = helper.getView(R.id.ratingBar);


            ImageLoader.loadImage(getContext(), img, item.books.image, R.drawable.corners_default_img_bg, R.drawable.corners_default_img_bg);
            tv1.setText(item.books.title);
            // The bar gets half the stored score while tv3 shows the raw value, so a rating of 8.6
            // puts 4.3 on the bar and shows "8.6" as text.
            ratingBar.setRating((float) (item.books.rating / 2.0));
            tv3.setText(String.valueOf(item.books.rating));
            StringBuilder publish = new StringBuilder();
            //作者
            if (!TextUtils.isEmpty(item.books.author)) {
                // The author field holds a JSON string array and only its first entry is shown;
                // malformed JSON throws into the catch block below.
                String[] authors = new Gson().fromJson(item.books.author, String[].class);
                if (authors != null && authors.length > 0) {
                    publish.append(authors[0]);
                }
            }
            //发布时间
            if (!TextUtils.isEmpty(item.books.pubdate) && item.books.pubdate.length() >= 4) {
                publish.append(" / ");
                // Only the year is kept, so a pubdate of "2015-3" contributes "2015", giving a
                // line such as "Author / 2015 / Publisher".
                publish.append(item.books.pubdate.substring(0, 4));
            }
            //发布社
            if (!TextUtils.isEmpty(item.books.publisher)) {
                publish.append(" / ");
                publish.append(item.books.publisher);
            }
            tv2.setText(publish.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
