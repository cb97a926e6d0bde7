/*
 * Reads and writes string values in a private SharedPreferences file chosen by the product's name;
 * a missing key reads as an empty string.
 */
package com.amap.api.mapcore.util;

import android.content.Context;

/**
 * One SharedPreferences file per SDK module, named after its product.
 */
public class KeyValueStore {

    public static String get(Context context, PlatformInfo info, String key) {
        return context.getSharedPreferences(fileName(info), Context.MODE_PRIVATE).getString(key, "");
    }

    public static void put(Context context, PlatformInfo info, String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background.
        context.getSharedPreferences(fileName(info), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    private static String fileName(PlatformInfo info) {
        return "AMP_SPConfig_" + (info == null ? "" : info.getProduct());
    }
}
