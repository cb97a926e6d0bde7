package com.amap.api.mapcore.util;

/**
 * Constants the map SDK's requests send.
 */
public final class SdkConstants {
    /** The User-Agent of the map SDK's requests. */
    public static String userAgent = "AMAP_SDK_Android_Map_8.0.0";
}
