package com.amap.api.col.search;

import android.util.Log;

/**
 * Logs a failure of the SDK's background work with the class and method it happened in.
 */
public final class ErrorReporter {

    public static void reportError(Throwable th, String className, String method) {
        Log.e("AMapSdk", className + "." + method, th);
    }
}
