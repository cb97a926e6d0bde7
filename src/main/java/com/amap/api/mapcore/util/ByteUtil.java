package com.amap.api.mapcore.util;

/**
 * Byte helpers for the SDK's records and uploads.
 */
public final class ByteUtil {

    /** TEMP stand-in for helper "location"'s ByteUtil.lengthToBytes: a length as two big-endian bytes. */
    public static byte[] lengthToBytes(int length) {
        return new byte[] {(byte) (length >> 8), (byte) length};
    }
}
