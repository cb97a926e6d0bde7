// Stand-in for Umeng's analytics SDK (com.umeng.umsdk:common): the served build fails the JVM's
// bytecode verifier, and it would report to Umeng's servers; this one only records its start.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    /** Set once init has run with an app key. */
    public static boolean isInit;
    public static String sAppkey;
    public static String sChannel;
    private static boolean logEnabled;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        if (context == null || appkey == null || appkey.isEmpty()) {
            return;
        }
        sAppkey = appkey;
        sChannel = channel;
        isInit = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
