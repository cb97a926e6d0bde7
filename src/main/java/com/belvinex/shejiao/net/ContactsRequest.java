/*
 * Sends the uids, already joined with commas by ContactManager, as the "uids" field to
 * "/users/contacts". A TypeToken carries the generic type, so the answer becomes a List of
 * IMContactTable rows.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.db.table.IMContactTable;
import com.belvinex.shejiao.net.base.BaseRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

/**
 * 批量获取聊天对象的资料；uids 以逗号分隔
 */
public class ContactsRequest extends BaseRequest<List<IMContactTable>> {

    public ContactsRequest() {
        super(new TypeToken<List<IMContactTable>>() {
        }.getType());
    }

    public Call request(String uids) {
        return post("/users/contacts", "uids", uids);
    }
}
