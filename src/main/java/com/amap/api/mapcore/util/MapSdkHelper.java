package com.amap.api.mapcore.util;

/**
 * The map SDK's own record ("3dmap") and the report of its failed requests.
 */
public final class MapSdkHelper {
    private static PlatformInfo sdkInfo;

    public static void reportException(RequestException e) {
        ErrorReporter.report(e, "MapSdkHelper", "reportException");
    }

    /** Built once; null only if the record cannot be built. */
    public static synchronized PlatformInfo getSdkInfo() {
        if (sdkInfo == null) {
            try {
                sdkInfo = new PlatformInfo.Builder("3dmap", "8.0.0", "8.0.0").build();
            } catch (AppException e) {
                ErrorReporter.report(e, "MapSdkHelper", "getSdkInfo");
            }
        }
        return sdkInfo;
    }
}
