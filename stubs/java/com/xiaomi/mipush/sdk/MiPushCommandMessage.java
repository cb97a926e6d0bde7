// Stand-in for the Xiaomi MiPush SDK: a command result this device's push service sends the app.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private final String command;
    private final long resultCode;
    private final List<String> commandArguments;

    MiPushCommandMessage(String command, long resultCode, List<String> commandArguments) {
        this.command = command;
        this.resultCode = resultCode;
        this.commandArguments = commandArguments;
    }

    public String getCommand() {
        return command;
    }

    /** 0 means success. */
    public long getResultCode() {
        return resultCode;
    }

    /** For "register" the regId is argument 0. */
    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
