/*
 * Lets the user search a movie library by keyword and add results to a list of loved movies that
 * arrives and leaves as JSON under the love_movies extra. The decoded list is shared with the
 * adapter, which marks entries already in it; a child click on a row appends a new entry wrapping
 * that movie and redraws the row. Overriding finish makes every way of leaving return the list
 * with RESULT_OK.
 */
package com.belvinex.shejiao.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinex.shejiao.R;
import com.belvinex.shejiao.activity.base.BaseActivity;
import com.belvinex.shejiao.adapter.SearchMovieAdapter;
import com.belvinex.shejiao.model.LoveMovieModel;
import com.belvinex.shejiao.model.MovieModel;
import com.belvinex.shejiao.net.SearchMovieRequest;
import com.belvinex.shejiao.net.base.ErrorResult;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加电影：在电影库中搜索，已选的显示“已添加”；离开时把选好的电影（extra love_movies，JSON）交回
 */
public class SearchMovieActivity extends BaseActivity {
    private final Gson gson = new Gson();
    private List<LoveMovieModel> loveMovies;
    private SearchMovieAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_movie);
        // Gson with a TypeToken decodes the JSON array into LoveMovieModel objects.
        loveMovies = gson.fromJson(getIntent().getStringExtra("love_movies"), new TypeToken<List<LoveMovieModel>>() {
        }.getType());
        adapter = new SearchMovieAdapter(new ArrayList<>(), loveMovies);
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // The new entry holds only the movie; notifying the row lets the adapter redraw it as
            // added from the shared list.
            LoveMovieModel chosen = new LoveMovieModel();
            chosen.movie = adapter.getItem(position);
            loveMovies.add(chosen);
            adapter.notifyItemChanged(position);
        });
        ((SearchView) findViewById(R.id.search_view)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                // Only a submitted query searches; returning true tells SearchView the submit is
                // handled.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to SearchView's default handling, so typing
                // alone starts no search.
                return false;
            }
        });
    }

    private void search(String keywords) {
        new SearchMovieRequest() {
            @Override
            public void onPostExecute(List<MovieModel> movies) {
                // Each reply replaces the results shown.
                adapter.setList(movies);
            }

            @Override
            public void onErrorResult(ErrorResult result) {
                ToastUtils.showShort(result.msg);
            }
        }.request(keywords);
    }

    @Override
    public void finish() {
        // Every exit, back press included, returns RESULT_OK with the current list, so the caller
        // receives additions without any confirm step.
        setResult(RESULT_OK, new Intent().putExtra("love_movies", gson.toJson(loveMovies)));
        super.finish();
    }
}
