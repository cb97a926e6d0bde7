package com.amap.api.mapcore.util;

/**
 * The location module's error reporter and its SDK record ("loc").
 */
public class ExceptionReporter2 {
    private static PlatformInfo platformInfo;

    public static void reportException(Throwable t, String className, String method) {
        ErrorReporter.report(t, className, method);
    }

    /** Built once; null only if the record cannot be built. */
    public static synchronized PlatformInfo getPlatformInfo() {
        if (platformInfo == null) {
            try {
                platformInfo = new PlatformInfo.Builder("loc", "1.0", "1.0").withTags(new String[]{"locate"}).build();
            } catch (AppException e) {
                reportException(e, "CoreUtil", "getSDKInfo");
            }
        }
        return platformInfo;
    }
}
