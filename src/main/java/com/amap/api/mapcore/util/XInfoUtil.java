package com.amap.api.mapcore.util;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

/**
 * The X-INFO header: which app, on which device and network, sends the request, as a query string
 * in Base64. Never null: "" when the context cannot be read.
 */
public final class XInfoUtil {

    public static String getXInfo(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String info = "key=" + ApiKeyProvider.getKey(context)
                    + "&pkg=" + context.getPackageName()
                    + "&ver=" + (version == null ? "" : version)
                    + "&model=" + Build.MODEL
                    + "&os=android&osv=" + Build.VERSION.SDK_INT
                    + "&nt=" + DeviceIdUtil.getActiveNetworkTypeQuiet(context);
            return Base64.encodeToString(ByteUtil.getBytes(info), Base64.NO_WRAP);
        } catch (Throwable e) {
            ErrorReporter.report(e, "XInfoUtil", "getXInfo");
            return "";
        }
    }
}
