// Stand-in for the Xiaomi MiPush SDK: the app-side receiver of what this device's push service sends.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the broadcast sent by MiPushClient.registerPush into a MiPushCommandMessage for
 * onReceiveRegisterResult.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"com.xiaomi.mipush.RECEIVE_MESSAGE".equals(intent.getAction())) {
            return;
        }
        String command = intent.getStringExtra("command");
        List<String> arguments = new ArrayList<>();
        String regId = intent.getStringExtra("reg_id");
        if (regId != null) {
            arguments.add(regId);
        }
        MiPushCommandMessage message = new MiPushCommandMessage(command,
                intent.getLongExtra("result_code", -1L), arguments);
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            onReceiveRegisterResult(context, message);
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
