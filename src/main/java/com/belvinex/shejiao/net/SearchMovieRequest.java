/*
 * Posts the keywords to /catalogue/movies/search and decodes the answer's data into a list of
 * MovieModel; the TypeToken keeps the element type so Gson does not fall back to untyped maps.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.MovieModel;
import com.belvinex.shejiao.net.base.BaseRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

/**
 * 在电影库中按片名搜索
 */
public class SearchMovieRequest extends BaseRequest<List<MovieModel>> {

    public SearchMovieRequest() {
        super(new TypeToken<List<MovieModel>>() {
        }.getType());
    }

    public Call request(String keywords) {
        return post("/catalogue/movies/search", "keywords", keywords);
    }
}
