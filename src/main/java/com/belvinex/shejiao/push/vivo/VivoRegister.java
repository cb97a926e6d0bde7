/*
 * Sets up vivo push through PushClient. register stores the application context, initializes the
 * client, asks to turn push on when the device supports it, and saves a registration id if one is
 * already available. unregister turns push off using the context that register stored.
 */
package com.belvinex.shejiao.push.vivo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ProcessUtils;
import com.belvinex.shejiao.manager.PushTokenManager;
import com.vivo.push.PushClient;

public class VivoRegister {

    private static Context mContext;

    public static void register(Context context, String appId, String appKey) {
        try {
            mContext = context.getApplicationContext();
            // Nothing is initialized unless the ProcessUtils.isMainProcess() check passes and both keys are
            // non-empty.
            if (ProcessUtils.isMainProcess()
                    && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)
            ) {
                PushClient.getInstance(mContext).initialize();
                if (PushClient.getInstance(mContext).isSupport()) {
                    PushClient.getInstance(mContext).turnOnPush(state -> {
                        Log.d("vpush", "state:" + state);
                    });
                    // The id is read right after turnOnPush is requested. An empty result saves
                    // nothing here; PushMessageReceiverImpl also saves any id it receives.
                    String regId = PushClient.getInstance(mContext).getRegId();
                    if (!TextUtils.isEmpty(regId)) {
                        PushTokenManager.getInstance().saveVivoToken(regId);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so setup failure only means no vivo token is
            // saved.
            e.printStackTrace();
        }

    }

    /**
     * Uses the context stored by register, so register needs to have run first.
     */
    public static void unregister() {
        PushClient.getInstance(mContext).turnOffPush(state -> {
            Log.d("vpush", "state:" + state);
        });
    }

}
