package com.amap.api.mapcore.util;

import android.util.Log;

/**
 * The map SDK's log line, written only while MapLogTags.logEnabled is on.
 */
public final class LogUtil {

    public static void log(String tag, String msg) {
        if (MapLogTags.logEnabled) {
            Log.i(tag, msg);
        }
    }
}
