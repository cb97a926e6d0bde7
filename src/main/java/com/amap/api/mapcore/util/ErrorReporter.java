package com.amap.api.mapcore.util;

import android.util.Log;

/**
 * Logs an error the SDK caught, with the class and step tags its callers give; it never throws.
 */
public class ErrorReporter {
    public static void report(Throwable t, String className, String method) {
        try {
            Log.e("amapsdk", className + "." + method, t);
        } catch (Throwable ignored) {
        }
    }
}
