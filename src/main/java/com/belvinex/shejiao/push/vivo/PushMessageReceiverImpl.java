/*
 * Receives registration ids from the vivo push SDK by subclassing its
 * OpenClientPushMessageReceiver, and saves any non-empty id through PushTokenManager, the same
 * store VivoRegister writes to.
 */
package com.belvinex.shejiao.push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.belvinex.shejiao.manager.PushTokenManager;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {
        if (!TextUtils.isEmpty(regId) && context != null) {
            PushTokenManager.getInstance().saveVivoToken(regId);
        }
    }
}
