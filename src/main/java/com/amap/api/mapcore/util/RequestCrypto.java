package com.amap.api.mapcore.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * TEMP stand-in for helper "location"'s RequestCrypto: only the timestamp and signature.
 */
public final class RequestCrypto {

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** MD5 hex of "package:timestamp:data". */
    public static String sign(Context context, String timestamp, String data) {
        try {
            String text = (context == null ? "" : context.getPackageName()) + ":" + timestamp + ":" + data;
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
