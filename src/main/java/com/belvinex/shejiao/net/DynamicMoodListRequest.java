/*
 * Sends no parameters to "/dynamic/moods". The anonymous TypeToken subclass keeps the element type
 * that erasure would drop from a class literal, so the answer parses into DynamicMoodModel
 * objects.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.model.DynamicMoodModel;
import com.belvinex.shejiao.net.base.BaseRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

/**
 * 动态可选的心情
 */
public class DynamicMoodListRequest extends BaseRequest<List<DynamicMoodModel>> {

    public DynamicMoodListRequest() {
        super(new TypeToken<List<DynamicMoodModel>>() {
        }.getType());
    }

    public Call request() {
        return post("/dynamic/moods");
    }
}
