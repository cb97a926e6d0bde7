// Stand-in for the Xiaomi MiPush SDK: plays this device's push service for the app; no vendor service is contacted.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Hands out a regId kept in this stand-in's own preferences; registration finishes on the main
 * looper with a "register" result broadcast to the app's PushMessageReceiver.
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private static final String PREFS_NAME = "mipush";
    private static final String KEY_REG_ID = "reg_id";

    public static void registerPush(Context context, String appId, String appKey) {
        Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("command", COMMAND_REGISTER);
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                // Failed registration: non-zero result and no regId.
                intent.putExtra("result_code", -1L);
            } else {
                String regId = getRegId(appContext);
                if (regId == null) {
                    regId = "xiaomi-" + UUID.randomUUID();
                    prefs(appContext).edit().putString(KEY_REG_ID, regId).apply();
                }
                intent.putExtra("result_code", 0L);
                intent.putExtra("reg_id", regId);
            }
            appContext.sendBroadcast(intent);
        });
    }

    /** The regId, or null until registration has finished. */
    public static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
