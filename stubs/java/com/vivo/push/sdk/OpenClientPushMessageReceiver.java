// Stand-in for the vivo push SDK: the app-side receiver of what this device's push service sends.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the regId broadcast by PushClient.turnOnPush and hands it to onReceiveRegId.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.vivo.pushclient.action.RECEIVE".equals(intent.getAction())
                && intent.hasExtra("reg_id")) {
            onReceiveRegId(context, intent.getStringExtra("reg_id"));
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
