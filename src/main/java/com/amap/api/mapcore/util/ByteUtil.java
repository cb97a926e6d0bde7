package com.amap.api.mapcore.util;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers for the SDK's binary requests.
 */
public final class ByteUtil {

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
