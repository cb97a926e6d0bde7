/*
 * Sends one PublishDynamicTable row plus the already encoded pictures string to /dynamic/publish;
 * the answer's data is read as a Boolean.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.db.table.PublishDynamicTable;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 发布动态：文字、图片（Base64，以逗号分隔）、心情与位置；publish_id 让重发的同一条只存一次
 */
public class PublishDynamicRequest extends BaseRequest<Boolean> {

    public PublishDynamicRequest() {
        super(Boolean.class);
    }

    public Call request(PublishDynamicTable dynamic, String pictures) {
        // Every non-null field, whatever its type, is sent as its String.valueOf text; null fields
        // are left out of the form.
        return post("/dynamic/publish", "publishId", dynamic.publish_id, "content", dynamic.content,
                "pictures", pictures, "moodId", dynamic.dynamicMoodId, "address", dynamic.releaseAddress,
                "city", dynamic.releaseCity, "longitude", dynamic.longitude, "latitude", dynamic.latitude);
    }
}
