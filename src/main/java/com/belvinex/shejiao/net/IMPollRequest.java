/*
 * Sends the wait in seconds to "/im/poll". A client read timeout shorter than this would end the
 * call before the server answers. New messages parse into IMessageTable rows.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.db.table.IMessageTable;
import com.belvinex.shejiao.net.base.BaseRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

/**
 * 向 IM 服务端取发给我的新消息；服务端在有消息时或等待 timeout 秒后应答
 */
public class IMPollRequest extends BaseRequest<List<IMessageTable>> {

    public IMPollRequest() {
        super(new TypeToken<List<IMessageTable>>() {
        }.getType());
    }

    public Call request(int timeout) {
        return post("/im/poll", "timeout", timeout);
    }
}
