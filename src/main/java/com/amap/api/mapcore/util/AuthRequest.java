/*
 * Packs product name, version and key, the active network type, a seconds timestamp and a
 * length-prefixed payload into one byte array for an authorization request. The constructor checks
 * the product key and keeps the application context, and setPayload checks and stores the payload
 * that buildRequest writes last. buildRequest appends every field in a fixed order to an in-memory
 * stream; if any step throws, the error is reported and an empty array comes back.
 */
package com.amap.api.mapcore.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public final class AuthRequest {
    private Context mAppContext;
    private String mPayload;
    private String mProductKey;
    private String mProductName;
    private String mProductVersion;

    /**
     * Big-endian encoding, most significant byte first: 258 becomes {0, 0, 1, 2}.
     */
    private static byte[] intToBytes(int value) {
        return new byte[]{(byte) ((value >> 24) & 255), (byte) ((value >> 16) & 255), (byte) ((value >> 8) & 255), (byte) (value & 255)};
    }

    /**
     * Gives the two-byte length prefix for the payload: an empty or null payload, or one ByteUtil
     * cannot turn into bytes, gives {0, 0}; otherwise ByteUtil.lengthToBytes gets the byte length.
     */
    private byte[] keyLengthBytes(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return new byte[]{0, 0};
        }
        byte[] bytes = ByteUtil.getBytes(this.mPayload);
        if (bytes == null) {
            return new byte[]{0, 0};
        }
        return ByteUtil.lengthToBytes(bytes.length);
    }

    public final byte[] buildRequest() {
        int timestamp;
        byte[] data = new byte[0];
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            ByteUtil.writeString(baos, this.mProductName);
            ByteUtil.writeString(baos, this.mProductVersion);
            ByteUtil.writeString(baos, this.mProductKey);
            ByteUtil.writeString(baos, String.valueOf(DeviceIdUtil.getActiveNetworkTypeQuiet(this.mAppContext)));
            try {
                // Seconds since the epoch, narrowed to int so it fits the four bytes written by
                // intToBytes.
                timestamp = (int) (System.currentTimeMillis() / 1000);
            } catch (Throwable th) {
                timestamp = 0;
            }
            baos.write(intToBytes(timestamp));
            baos.write(keyLengthBytes(this.mPayload));
            baos.write(ByteUtil.getBytes(this.mPayload));
            // data is replaced only after every write succeeds, so an exception in any earlier
            // step leaves the initial empty array as the result.
            data = baos.toByteArray();
            try {
                baos.close();
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        } catch (Throwable t) {
            try {
                ExceptionReporter.report(t, "se", "tds");
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (Throwable t2) {
                        t2.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    public final void setPayload(String payload) throws AppException {
        // Accepts 1 to 65536 characters; anything else throws AppException and keeps the previous
        // payload.
        if (TextUtils.isEmpty(payload) || payload.length() > 65536) {
            throw new AppException("\u65e0\u6548\u7684\u53c2\u6570 - IllegalArgumentException");
        }
        this.mPayload = payload;
    }

    public AuthRequest(Context context, String productName, String productVersion, String productKey) throws AppException {
        // The product key must hold 1 to 256 characters, checked before any field is assigned.
        if (TextUtils.isEmpty(productKey) || productKey.length() > 256) {
            throw new AppException("\u65e0\u6548\u7684\u53c2\u6570 - IllegalArgumentException");
        }
        // The application context is stored, not the passed one, so this request does not keep an
        // Activity alive.
        this.mAppContext = context.getApplicationContext();
        this.mProductName = productName;
        this.mProductVersion = productVersion;
        this.mProductKey = productKey;
    }
}
