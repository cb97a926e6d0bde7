package com.amap.api.mapcore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/**
 * Where the offline map data lives, and whether a network is there to fetch it.
 */
public class MapUtil {

    /** The offline data directory, created if needed, ending with "/"; "" when it cannot be made. */
    public static String getMapDataPath(Context context) {
        File dir = new File(context.getFilesDir(), "amap/offlinemap");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath() + "/";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
