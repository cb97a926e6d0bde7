package com.amap.api.mapcore.util;

import android.content.Context;
import android.location.Location;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * The location module's small device helpers: clocks, distances, BSSIDs, system services and
 * network state.
 */
public final class DeviceUtil {

    /** Wall-clock time in ms, as stored with recorded fixes. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** Time since boot in ms; intervals are measured with it, so clock changes do not count. */
    public static long currentTime() {
        return SystemClock.elapsedRealtime();
    }

    /** Metres between {lat1, lon1} and {lat2, lon2}. */
    public static float calculateDistance(double[] points) {
        float[] results = new float[1];
        Location.distanceBetween(points[0], points[1], points[2], points[3], results);
        return results[0];
    }

    /** A BSSID is usable when it is set, holds ':' and is not all zeros. */
    public static boolean isValidBssid(String bssid) {
        return !TextUtils.isEmpty(bssid) && bssid.contains(":") && !bssid.replace(":", "").matches("0+");
    }

    public static Object getSystemService(Context context, String name) {
        if (context == null) {
            return null;
        }
        return context.getApplicationContext().getSystemService(name);
    }

    /** Wi-Fi can scan when it is on, or from API 18 when scanning stays available with it off. */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) getSystemService(context, Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        if (wifiManager.isWifiEnabled()) {
            return true;
        }
        return getSdkVersion() > 17 && wifiManager.isScanAlwaysAvailable();
    }

    /** The network's ConnectivityManager type, or -1 when it is not available and connected. */
    public static int getNetworkType(NetworkInfo info) {
        if (info != null && info.isAvailable() && info.isConnected()) {
            return info.getType();
        }
        return -1;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
