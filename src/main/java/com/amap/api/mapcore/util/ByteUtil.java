package com.amap.api.mapcore.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Byte and string helpers of the SDK. The SDK's string hiding is not undone here: decode and
 * encode pass the text through unchanged, so a check or lookup made by a hidden name finds
 * nothing.
 */
public final class ByteUtil {

    /** The SDK's hidden text, returned as it is. */
    public static String decode(String text) {
        return text;
    }

    /** The inverse of decode: the text as it is. */
    public static String encode(String text) {
        return text;
    }

    /** The method of the class declared under the (hidden) name, or null if there is none. */
    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            return cls.getDeclaredMethod(decode(name), parameterTypes);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Whether the app holds the permission; a null context holds none. */
    public static boolean checkPermission(Context context, String permission) {
        return context != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The time in the pattern, e.g. "yyyyMMdd". */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** The string's UTF-8 bytes; null for null. */
    public static byte[] getBytes(String text) {
        if (text == null) {
            return null;
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A length as two big-endian bytes. */
    public static byte[] lengthToBytes(int length) {
        return new byte[] {(byte) (length >> 8), (byte) length};
    }
}
