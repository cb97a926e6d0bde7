package com.belvinex.shejiao.push.huawei;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvinex.shejiao.manager.PushTokenManager;
import com.blankj.utilcode.util.ProcessUtils;
import com.huawei.hms.aaid.HmsInstanceId;

/**
 * Gets the HMS push token and stores it through PushTokenManager.
 */
public class HuaWeiRegister {
    public static void register(Context context, String appId) {
        try {
            // Only the main process registers, and only with an app id.
            if (ProcessUtils.isMainProcess() && !TextUtils.isEmpty(appId)) {
                Context appContext = context.getApplicationContext();
                // HMS refuses getToken on the main thread.
                new Thread(() -> {
                    try {
                        String token = HmsInstanceId.getInstance(appContext).getToken(appId, "HCM");
                        Log.d("hpush", "token:" + token);
                        if (!TextUtils.isEmpty(token)) {
                            PushTokenManager.getInstance().saveHuaweiToken(token);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        } catch (Exception e) {
            // Failures, including a null context, are only printed.
            e.printStackTrace();
        }
    }
}
