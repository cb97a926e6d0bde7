package com.amap.api.mapcore.util;

/**
 * The SDK's table of hidden constants, read by index. The table itself is not carried here (see
 * ByteUtil), so every entry is empty.
 */
public final class RandomUtil {

    public static byte[] getBytes(int index) {
        return new byte[0];
    }
}
