package com.belvinex.shejiao.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ProcessUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Registers with MiPush; the regId arrives in MiPushMessageReceiverImpl.
 */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        try {
            // Only the main process registers, and only with both keys.
            if (ProcessUtils.isMainProcess()
                    && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                MiPushClient.registerPush(context.getApplicationContext(), appId, appKey);
            }
        } catch (Exception e) {
            // Failures are only printed.
            e.printStackTrace();
        }
    }
}
