/*
 * Posts an empty form to /catalogue/music and decodes the answer's data as a list of MusicModel.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.MusicModel;
import com.belvinex.shejiao.net.base.BaseRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

/**
 * 曲库中的歌曲
 */
public class MusicListRequest extends BaseRequest<List<MusicModel>> {

    public MusicListRequest() {
        // The anonymous TypeToken subclass keeps the List element type at runtime, which erasure
        // would otherwise lose, so Gson builds MusicModel items.
        super(new TypeToken<List<MusicModel>>() {
        }.getType());
    }

    public Call request() {
        return post("/catalogue/music");
    }
}
