/*
 * Wires the HeytapPushManager push SDK into the app. register stores the application context,
 * initializes the SDK and, when allowed, registers with one shared callback object. That callback
 * hands a successful registration id to PushTokenManager. It also forwards push and notification
 * status results as OPPOPushStatusEvent and OPPONotificationStatusEvent on the default EventBus.
 * The other static methods pass straight through to the SDK, and setPushCallback hands the SDK a
 * different callback.
 */
package com.belvinex.shejiao.push.oppo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ProcessUtils;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.belvinex.shejiao.eventbus.OPPONotificationStatusEvent;
import com.belvinex.shejiao.eventbus.OPPOPushStatusEvent;
import com.belvinex.shejiao.manager.PushTokenManager;

import org.greenrobot.eventbus.EventBus;

public class OppoRegister {
    private static Context mContext;

    public static void register(Context context, String appKey, String appSecret) {
        try {
            // The application context is kept in a static field so the callback's onRegister can
            // later pass it to reportToken; taking the application context rather than the
            // caller's avoids holding on to an Activity.
            mContext = context.getApplicationContext();
            HeytapPushManager.init(mContext, false);
            // Registers only if the ProcessUtils.isMainProcess() check passes, both keys are non-empty and
            // the device supports push; init above runs regardless.
            if (ProcessUtils.isMainProcess()
                    && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)
                    && HeytapPushManager.isSupportPush(mContext)) {
                HeytapPushManager.register(mContext, appKey, appSecret, mPushCallback);
            }
        } catch (Exception e) {
            // Any exception during setup is printed and swallowed, so a failed registration leaves
            // the app running without a stored token.
            e.printStackTrace();
        }
    }

    public static void unregister() {
        HeytapPushManager.unRegister();
    }

    public static void pausePush() {
        HeytapPushManager.pausePush();
    }

    public static void resumePush() {
        HeytapPushManager.resumePush();
    }

    public static void setPushCallback(ICallBackResultService callback) {
        HeytapPushManager.setPushCallback(callback);
    }

    private static final ICallBackResultService mPushCallback = new ICallBackResultService() {
        @Override
        public void onRegister(int code, String message) {
            // A code of 0 is treated as success, and message then carries the registration id; any
            // other code is only logged.
            if (code == 0) {
                reportToken(mContext, message);
                Log.d("opush", "token:" + message);
            } else {
                Log.d("opush", "onRegister code=" + code + ",regid=" + message);
            }
        }

        @Override
        public void onError(int code, String message) {

        }

        @Override
        public void onSetPushTime(int code, String s) {

        }

        @Override
        public void onUnRegister(int code) {

        }

        @Override
        public void onGetPushStatus(int code, int status) {
            // Only the status value is forwarded and the code is dropped, so subscribers receive
            // the status whatever code came with it.
            EventBus.getDefault().post(new OPPOPushStatusEvent(status));
        }

        @Override
        public void onGetNotificationStatus(int code, int status) {
            EventBus.getDefault().post(new OPPONotificationStatusEvent(status));
        }
    };

    /**
     * Saves the id only when it is non-empty and register has already stored a context; the
     * context is not otherwise used.
     */
    private static void reportToken(Context context, String regId) {
        if (!TextUtils.isEmpty(regId) && context != null) {
            PushTokenManager.getInstance().saveOppoToken(regId);
        }
    }

}
