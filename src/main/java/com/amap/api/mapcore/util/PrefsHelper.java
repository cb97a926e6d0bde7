package com.amap.api.mapcore.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helpers: an editor on a named file, and the SDK's log-config store
 * ("AMSKLG_CFG") that the limit rules keep their counts and times in.
 */
public final class PrefsHelper {
    private static final String CONFIG_FILE = "AMSKLG_CFG";

    public static SharedPreferences.Editor getEditor(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
    }

    public static void putString(SharedPreferences.Editor editor, String key, String value) {
        editor.putString(key, value);
    }

    public static void commit(SharedPreferences.Editor editor) {
        editor.commit();
    }

    /** The stored value, or "". */
    public static String get(Context context, String key) {
        return context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
