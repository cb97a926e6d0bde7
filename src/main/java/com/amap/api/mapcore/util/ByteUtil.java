package com.amap.api.mapcore.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

    /** One length byte, then the string's UTF-8 bytes, cut at 255; a single 0 for null or "". */
    public static void writeString(ByteArrayOutputStream out, String text) {
        byte[] bytes = text == null ? new byte[0] : getBytes(text);
        int length = Math.min(bytes.length, 255);
        out.write(length);
        out.write(bytes, 0, length);
    }

    /** The bytes zipped as one entry named "log"; null if zipping fails. */
    public static byte[] process(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("log"));
            zip.write(data);
            zip.closeEntry();
        } catch (IOException e) {
            ErrorReporter.report(e, "ByteUtil", "process");
            return null;
        }
        return bos.toByteArray();
    }

    /** GZIP of the bytes; null if compressing fails. */
    public static byte[] packBytes(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
            gzip.write(data);
        } catch (IOException e) {
            ErrorReporter.report(e, "ByteUtil", "packBytes");
            return null;
        }
        return bos.toByteArray();
    }
}
