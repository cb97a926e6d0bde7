/*
 * Reads the key from the app's manifest meta-data.
 */
package com.amap.api.mapcore.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app's AMap key, the manifest meta-data "com.amap.api.v2.apikey"; "" when it is not set.
 */
public final class ApiKeyProvider {

    public static String getKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A null metaData bundle or a missing entry gives "".
            if (info.metaData != null && info.metaData.getString("com.amap.api.v2.apikey") != null) {
                return info.metaData.getString("com.amap.api.v2.apikey");
            }
        } catch (Throwable e) {
            // A lookup failure, such as an unknown package, is reported, and the method then falls
            // through to "".
            ErrorReporter.report(e, "ApiKeyProvider", "getKey");
        }
        return "";
    }
}
