/*
 * Binds movie search results, each showing a rounded poster, the title, the genres and a release
 * description. Each row shows either an add button or an "added" marker, depending on whether the
 * movie's id appears in the favourites list passed in. Taps on the add button go to the adapter's
 * child-click listener.
 */
package com.belvinex.shejiao.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belvinex.shejiao.R;
import com.belvinex.shejiao.model.LoveMovieModel;
import com.belvinex.shejiao.model.MovieModel;
import com.belvinex.shejiao.utils.ImageLoader;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class SearchMovieAdapter extends BaseQuickAdapter<MovieModel, BaseViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so entries the caller adds show up as "added"
     * the next time a row is bound.
     */
    private List<LoveMovieModel> loveMovies;

    public SearchMovieAdapter(@Nullable List<MovieModel> data, List<LoveMovieModel> loveMovies) {
        super(R.layout.item_search_movie, data);

        this.loveMovies = loveMovies;

        // Registering the add button lets the child-click listener receive taps on it.
        addChildClickViewIds(R.id.add);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MovieModel item) {
        try {
            TextView tv1 = helper.getView(R.id.tv1);
            TextView tv2 = helper.getView(R.id.tv2);
            TextView tv3 = helper.getView(R.id.tv3);
            RoundedImageView img = helper.getView(R.id.img);
            FancyButton add = helper.getView(R.id.add);
            TextView added = helper.getView(R.id.added);

            ImageLoader.loadRoundImage(getContext(), img, item.image, R.drawable.corners_default_img_bg, R.drawable.corners_default_img_bg);
            tv1.setText(item.title);
            tv2.setText(item.genres);
            tv3.setText(item.pubdatesDescr);

            // The row starts in the "not added" state so that a recycled holder that showed
            // "added" is reset.
            add.setVisibility(View.VISIBLE);
            added.setVisibility(View.GONE);
            // The favourites are scanned linearly on every bind. The first one with the same movie
            // id switches the row to the "added" marker, and the loop stops there.
            for (LoveMovieModel lm : loveMovies) {
                if (item.movieId == lm.movie.movieId) {
                    add.setVisibility(View.GONE);
                    added.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
