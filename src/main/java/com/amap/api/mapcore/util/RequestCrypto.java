package com.amap.api.mapcore.util;

import android.content.Context;
import android.os.Build;

/**
 * What BinaryRequest needs for its envelope: the device context section, the compression of the
 * compressed section, and the timestamp and signature of the query.
 */
public final class RequestCrypto {

    /**
     * The app and device the request comes from, as a query string; compressed when the request
     * is encrypted. The navigation SDK also names itself.
     */
    public static byte[] getContextData(Context context, boolean encrypted, boolean navi) throws Exception {
        StringBuilder data = new StringBuilder();
        data.append("pkg=").append(context.getPackageName());
        data.append("&model=").append(Build.MODEL);
        data.append("&os=android&osv=").append(Build.VERSION.SDK_INT);
        if (navi) {
            data.append("&product=navi");
        }
        byte[] bytes = ByteUtil.getBytes(data.toString());
        return encrypted ? encode(bytes) : bytes;
    }

    /** GZIP of the bytes, as ByteUtil packs them. */
    public static byte[] encode(byte[] data) throws Exception {
        return ByteUtil.packBytes(data);
    }

    /** The request time in ms. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** MD5 hex of "package:timestamp:data", the scode the server checks the query with. */
    public static String sign(Context context, String timestamp, String data) {
        return PrefKeyHelper.makeKey((context == null ? "" : context.getPackageName()) + ":" + timestamp + ":" + data);
    }
}
