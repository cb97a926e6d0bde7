// Stand-in for the vivo push SDK: plays this device's push service for the app; no vendor service is contacted.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

/**
 * Hands out a regId kept in this stand-in's own preferences. turnOnPush finishes on the main
 * looper: the regId is known from then on and is broadcast to the app's
 * OpenClientPushMessageReceiver.
 */
public class PushClient {
    private static final String PREFS_NAME = "vivo_push";
    private static final String KEY_REG_ID = "reg_id";
    private static PushClient instance;

    private final Context mContext;
    private boolean mInitialized;

    private PushClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        // One client per application; a new application (as under test) gets a new client.
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() throws VivoPushException {
        if (mContext == null) {
            throw new VivoPushException("context is null");
        }
        mInitialized = true;
    }

    /** This device's push service is always there. */
    public boolean isSupport() {
        return true;
    }

    public void turnOnPush(IPushActionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mInitialized) {
                // The service answers a client that skipped initialize() with a failure.
                if (listener != null) {
                    listener.onStateChanged(-1);
                }
                return;
            }
            String regId = getRegId();
            if (regId == null) {
                regId = "vivo-" + UUID.randomUUID();
                prefs().edit().putString(KEY_REG_ID, regId).apply();
            }
            if (listener != null) {
                listener.onStateChanged(0);
            }
            Intent intent = new Intent("com.vivo.pushclient.action.RECEIVE");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("reg_id", regId);
            mContext.sendBroadcast(intent);
        });
    }

    public void turnOffPush(IPushActionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onStateChanged(0);
            }
        });
    }

    /** The regId, or null until the first turnOnPush has finished. */
    public String getRegId() {
        return prefs().getString(KEY_REG_ID, null);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
