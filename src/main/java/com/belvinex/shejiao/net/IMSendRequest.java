/*
 * Builds the send from the message's own fields: realToAccount goes as "to", along with the type,
 * text, duration, coordinates and address, and the file's Base64 goes separately. Every field is
 * sent whatever the message type, and the answer parses into an IMessageTable.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.db.table.IMessageTable;
import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 把消息交给 IM 服务端；file 为图片或语音文件的 Base64。返回服务端的 msgId、sendTime 与 fileUrl。
 */
public class IMSendRequest extends BaseRequest<IMessageTable> {

    public IMSendRequest() {
        super(IMessageTable.class);
    }

    public Call request(IMessageTable message, String file) {
        return post("/im/send", "to", message.realToAccount, "msgType", message.msgType,
                "content", message.content, "duration", message.duration, "latitude", message.latitude,
                "longitude", message.longitude, "address", message.address, "file", file);
    }
}
