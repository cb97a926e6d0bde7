/*
 * Handles MiPush command results for the registration that MiPushRegistar starts: only a
 * successful register command yields a regId, which is stored through PushTokenManager.
 */
package com.belvinex.shejiao.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.belvinex.shejiao.manager.PushTokenManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiverImpl extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        try {
            // Saves the regId of a successful registration; failures and empty ids are ignored.
            if (message == null || !MiPushClient.COMMAND_REGISTER.equals(message.getCommand())
                    || message.getResultCode() != 0) {
                return;
            }
            List<String> arguments = message.getCommandArguments();
            // The first command argument is the regId; a null or empty list yields null, which the
            // next check rejects.
            String regId = arguments != null && !arguments.isEmpty() ? arguments.get(0) : null;
            if (!TextUtils.isEmpty(regId) && context != null) {
                PushTokenManager.getInstance().saveXiaomiToken(regId);
            }
        } catch (Exception e) {
            // Any exception, including one from storing the token, is printed and swallowed so the
            // receiver does not crash.
            e.printStackTrace();
        }
    }
}
