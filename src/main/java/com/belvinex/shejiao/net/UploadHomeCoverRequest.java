/*
 * Posts the Base64 picture to /users/cover/upload and decodes the answer's data as a String
 * through Gson.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 上传主页封面图片（Base64），返回它的地址
 */
public class UploadHomeCoverRequest extends BaseRequest<String> {

    public UploadHomeCoverRequest() {
        super(String.class);
    }

    public Call request(String picture) {
        // A null picture drops the field, leaving an empty form.
        return post("/users/cover/upload", "picture", picture);
    }
}
