package com.amap.api.mapcore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * TEMP stand-in for helper "device"'s DeviceIdUtil: only the active network type. The file has
 * another name so that the staging exclude of DeviceIdUtil.java does not drop it, and the real,
 * excluded DeviceIdUtil.java stays as it is.
 */
class DeviceIdUtil {

    public static int getActiveNetworkTypeQuiet(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info == null ? -1 : info.getType();
        } catch (Throwable e) {
            return -1;
        }
    }
}
