/*
 * Posts one flag to /users/push/notif/enabled; the result type is Object, so Gson decodes whatever
 * data comes back without a fixed shape.
 */
package com.belvinex.shejiao.net;

import com.belvinex.shejiao.net.base.BaseRequest;

import okhttp3.Call;

/**
 * 告知服务端系统是否允许本应用的通知，以决定是否向本设备推送
 */
public class UpdateUsersPushTokenNotifEnabledRequest extends BaseRequest<Object> {

    public UpdateUsersPushTokenNotifEnabledRequest() {
        super(Object.class);
    }

    public Call request(boolean notifEnabled) {
        // The boolean goes as the text "true" or "false".
        return post("/users/push/notif/enabled", "notifEnabled", notifEnabled);
    }
}
