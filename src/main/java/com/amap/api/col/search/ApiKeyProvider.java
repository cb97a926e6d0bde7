/*
 * Reads the app's own identity from PackageManager: the AMap key from the manifest meta-data, the
 * display label, the package name and the version name. Each PackageManager lookup catches any
 * Throwable, including the NullPointerException from a null context, passes it to
 * SearchUtils.reportException and returns "" instead, so callers such as BusStationRequest can
 * append the result without checks.
 */
package com.amap.api.col.search;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app's AMap key (manifest meta-data com.amap.api.v2.apikey) and its name, package and version.
 * Each returns "" when the value cannot be read.
 */
public final class ApiKeyProvider {

    public static String getKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String key = info.metaData.getString("com.amap.api.v2.apikey");
                if (key != null) {
                    // Surrounding whitespace in the manifest value is dropped, so a key written
                    // with a trailing newline still matches.
                    return key.trim();
                }
            }
        } catch (Throwable th) {
            SearchUtils.reportException(th, "AppInfo", "getKey");
        }
        return "";
    }

    /** The same key as getKey. */
    public static String getAppKey(Context context) {
        return getKey(context);
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // The label is a CharSequence, and String.valueOf turns it into plain text.
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)));
        } catch (Throwable th) {
            SearchUtils.reportException(th, "AppInfo", "getApplicationName");
        }
        return "";
    }

    public static String getPackageName(Context context) {
        // A null context is handled here directly, without a report.
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A manifest without versionName gives null here, which becomes "".
            return name == null ? "" : name;
        } catch (Throwable th) {
            SearchUtils.reportException(th, "AppInfo", "getApplicationVersion");
        }
        return "";
    }
}
