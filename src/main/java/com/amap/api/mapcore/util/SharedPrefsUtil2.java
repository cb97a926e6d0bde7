/*
 * Reads and writes single values in a named SharedPreferences file opened with mode 0 (private).
 * getLong and getString go through getValue, which picks the typed getter from the runtime type of
 * the default value. They fall back to that default when nothing can be read. putValue picks the
 * typed putter from the value's type.
 */
package com.amap.api.mapcore.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences轻量存储工具类
 */
public final class SharedPrefsUtil2 {

    public static Long getLong(Context context, String fileName, String key, Long defValue) {
        Object value = getValue(context, fileName, key, defValue);
        if (value != null) {
            // If the key holds a value of another type, SharedPreferences.getLong throws
            // ClassCastException.
            return (Long) value;
        }
        return defValue;
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        Object value = getValue(context, fileName, key, defValue);
        if (value != null) {
            return (String) value;
        }
        return defValue;
    }

    public static void putValue(Context context, String fileName, String key, Object value) {
        // Without a context, the write is dropped silently.
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, 0).edit();
        if ((value instanceof String)) {
            editor.putString(key, (String) value);
        } else if ((value instanceof Integer)) {
            editor.putInt(key, (Integer) value);
        } else if ((value instanceof Boolean)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ((value instanceof Float)) {
            editor.putFloat(key, (Float) value);
        } else if ((value instanceof Long)) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are stored as their toString() text, so they can only be read back with
            // getString. The value must be non-null to get here.
            editor.putString(key, value.toString());
        }
        // apply() updates memory at once and writes to disk asynchronously, without reporting
        // failure.
        editor.apply();
    }

    private static Object getValue(Context context, String fileName, String key, Object defValue) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(fileName, 0);
        if ((defValue instanceof String)) {
            return prefs.getString(key, (String) defValue);
        }
        if ((defValue instanceof Integer)) {
            return prefs.getInt(key, (Integer) defValue);
        }
        if ((defValue instanceof Boolean)) {
            return prefs.getBoolean(key, (Boolean) defValue);
        }
        if ((defValue instanceof Float)) {
            return prefs.getFloat(key, (Float) defValue);
        }
        if ((defValue instanceof Long)) {
            return prefs.getLong(key, (Long) defValue);
        }
        // A null default or an unsupported type reads nothing, and the public getters then return
        // that default.
        return null;
    }
}
