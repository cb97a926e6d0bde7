// Stand-in for the Huawei HMS push SDK: plays this device's push service for the app; no vendor service is contacted.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

/**
 * Hands out a token kept in this stand-in's own preferences. Like HMS, getToken blocks and
 * refuses to run on the main thread.
 */
public class HmsInstanceId {
    private static final String PREFS_NAME = "hms_push";
    private static final String KEY_TOKEN = "token";

    private final Context mContext;

    private HmsInstanceId(Context context) {
        mContext = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new ApiException(-1, "getToken must not be called on the main thread");
        }
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException(-2, "appId is empty");
        }
        synchronized (HmsInstanceId.class) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (TextUtils.isEmpty(token)) {
                token = "huawei-" + UUID.randomUUID();
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }
}
