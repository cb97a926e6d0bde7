package com.amap.api.col.search;

import android.util.Log;

/**
 * Small helpers shared by the search classes.
 */
public final class SearchUtils {

    /** True for null and for text that is only blanks. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static void reportException(Throwable th, String className, String method) {
        Log.e("AMapSearch", className + "." + method, th);
    }
}
