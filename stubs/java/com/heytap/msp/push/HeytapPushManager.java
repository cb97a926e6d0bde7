// Stand-in for the OPPO (HeyTap) push SDK: plays this device's push service for the app; no vendor service is contacted.
package com.heytap.msp.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/**
 * Hands out a register ID kept in this stand-in's own preferences and answers through the
 * callback on the main looper, as the device's service does.
 */
public class HeytapPushManager {
    private static final String PREFS_NAME = "heytap_push";
    private static final String KEY_REGISTER_ID = "register_id";
    private static final String KEY_PAUSED = "paused";

    private static Context sContext;
    private static ICallBackResultService sCallback;

    public static void init(Context context, boolean debug) {
        remember(context);
    }

    /** This device's push service is always there. */
    public static boolean isSupportPush(Context context) {
        remember(context);
        return true;
    }

    /** The callback also receives the later status results; empty keys fail with a non-zero code. */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        remember(context);
        sCallback = callback;
        post(() -> {
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                callback(cb -> cb.onRegister(-1, null));
                return;
            }
            String registerId = getRegisterID();
            if (TextUtils.isEmpty(registerId)) {
                registerId = "oppo-" + UUID.randomUUID();
                prefs().edit().putString(KEY_REGISTER_ID, registerId).apply();
            }
            String token = registerId;
            callback(cb -> cb.onRegister(0, token));
        });
    }

    /** Forgets the register ID. */
    public static void unRegister() {
        post(() -> {
            if (sContext != null) {
                prefs().edit().remove(KEY_REGISTER_ID).apply();
            }
            callback(cb -> cb.onUnRegister(0));
        });
    }

    public static void pausePush() {
        setPaused(true);
    }

    public static void resumePush() {
        setPaused(false);
    }

    public static void setPushCallback(ICallBackResultService callback) {
        sCallback = callback;
    }

    /** Answers onGetPushStatus(0, status): 0 = on, 1 = paused. */
    public static void getPushStatus() {
        post(() -> {
            int status = sContext != null && prefs().getBoolean(KEY_PAUSED, false) ? 1 : 0;
            callback(cb -> cb.onGetPushStatus(0, status));
        });
    }

    /** Answers onGetNotificationStatus(0, status): 0 = the app's notifications are on, 1 = off. */
    public static void getNotificationStatus() {
        post(() -> {
            if (sContext == null) {
                callback(cb -> cb.onError(-1, "not initialized"));
                return;
            }
            int status = NotificationManagerCompat.from(sContext).areNotificationsEnabled() ? 0 : 1;
            callback(cb -> cb.onGetNotificationStatus(0, status));
        });
    }

    /** There is no prompt of its own: while notifications are off the settings page is shown. */
    public static void requestNotificationPermission() {
        try {
            if (sContext != null && !NotificationManagerCompat.from(sContext).areNotificationsEnabled()) {
                openNotificationSettings();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The register ID, or null while the app is not registered. */
    public static String getRegisterID() {
        if (sContext == null) {
            return null;
        }
        return prefs().getString(KEY_REGISTER_ID, null);
    }

    /** Opens the system's notification settings for the app. */
    public static void openNotificationSettings() {
        try {
            if (sContext == null) {
                return;
            }
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, sContext.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Queued like the other calls, so a later getPushStatus sees it. */
    private static void setPaused(boolean paused) {
        post(() -> {
            if (sContext != null) {
                prefs().edit().putBoolean(KEY_PAUSED, paused).apply();
            }
        });
    }

    private static void remember(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void callback(Call call) {
        ICallBackResultService callback = sCallback;
        if (callback != null) {
            try {
                call.on(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private interface Call {
        void on(ICallBackResultService callback);
    }
}
