package com.amap.api.col.search;

import android.util.Log;

/**
 * Logs a failure of the network layer with the class and method it happened in.
 */
public final class ErrorLogger {

    public static void logError(Throwable th, String className, String method) {
        Log.e("AMapNet", className + "." + method, th);
    }
}
