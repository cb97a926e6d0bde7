/*
 * Builds the binary body of a request by joining four byte sections in a fixed order: a header, a
 * body, a raw-data section and a compressed-data section. The body holds the device context data,
 * a version string and a platform query string, each with a length prefix. Subclasses supply the
 * raw and compressed payloads and may override the version, encryption, context and platform
 * hooks. getParams builds the signed query parameters that go with the body. Failures are reported
 * to ErrorReporter and turned into null or a one-byte fallback instead of being thrown.
 */
package com.amap.api.mapcore.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class BinaryRequest extends EncryptedPayload {
    protected Context context;
    protected PlatformInfo platformInfo;

    /**
     * A null context is allowed and leaves the field null. Otherwise only the application context
     * is kept, so the request does not hold on to the caller's own context.
     */
    public BinaryRequest(Context context, PlatformInfo info) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        platformInfo = info;
        setBinary(true);
    }

    @Override
    public final byte[] getEntityBytes() {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            bos.write(buildHeader());
            bos.write(buildBody());
            bos.write(buildRawSection());
            bos.write(buildCompressedSection());
            return bos.toByteArray();
        } catch (Throwable t) {
            ErrorReporter.report(t, "bre", "geb");
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Throwable t) {
                ErrorReporter.report(t, "bre", "geb");
            }
        }
        return null;
    }

    /**
     * Static and independent of instance state: the marker bytes, then a single byte 1, then a
     * flags byte that is always 0.
     */
    private static byte[] buildHeader() {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            bos.write(ByteUtil.getBytes("PANDORA$"));
            bos.write(new byte[] {1});
            byte flags = 0;
            bos.write(new byte[] {flags});
            return bos.toByteArray();
        } catch (Throwable t) {
            ErrorReporter.report(t, "bre", "gbh");
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Throwable t) {
                ErrorReporter.report(t, "bre", "gbh");
            }
        }
        return null;
    }

    /**
     * The layout is one leading byte 3, then three blocks in order: context data, version and
     * platform query. Each block is a length prefix followed by its bytes, or the two bytes {0,0}
     * when the block is skipped or empty. For example, an empty version gives {0,0} and no version
     * bytes. If anything throws, the result is the single byte {0} rather than a partial body.
     */
    private byte[] buildBody() {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            bos.write(new byte[] {3});
            if (shouldSendContext()) {
                boolean encrypted = isEncrypted();
                PlatformInfo info = this.platformInfo;
                // The navi flag is true only when product is exactly "navi". A null platformInfo
                // gives false here instead of throwing.
                boolean navi = (info != null && "navi".equals(info.getProduct()));
                byte[] contextBytes = RequestCrypto.getContextData(this.context, encrypted, navi);
                bos.write(encodeLength(contextBytes));
                bos.write(contextBytes);
            } else {
                bos.write(new byte[] {0, 0});
            }
            byte[] versionBytes = ByteUtil.getBytes(getVersion());
            if (versionBytes == null || versionBytes.length <= 0) {
                bos.write(new byte[] {0, 0});
            } else {
                bos.write(encodeLength(versionBytes));
                bos.write(versionBytes);
            }
            byte[] platformBytes = ByteUtil.getBytes(getPlatformQuery());
            if (platformBytes == null || platformBytes.length <= 0) {
                bos.write(new byte[] {0, 0});
            } else {
                bos.write(encodeLength(platformBytes));
                bos.write(platformBytes);
            }
            byte[] result = bos.toByteArray();
            try {
                bos.close();
            } catch (Throwable t) {
                ErrorReporter.report(t, "bre", "gred");
            }
            return result;
        } catch (Throwable t) {
            ErrorReporter.report(t, "bre", "gpd");
            byte[] emptyPlatform = new byte[] {0};
            if (bos != null) {
                try {
                    bos.close();
                } catch (Throwable closeErr) {
                    ErrorReporter.report(closeErr, "bre", "gred");
                }
            }
            return emptyPlatform;
        }
    }

    /**
     * Writes a presence byte first. Empty or null raw data gives just {0}. A 5-byte payload gives
     * {1}, then the length prefix for 5, then the 5 bytes.
     */
    private byte[] buildRawSection() {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] rawData = getRawData();
            if (rawData == null || rawData.length == 0) {
                bos.write(new byte[] {0});
            } else {
                bos.write(new byte[] {1});
                bos.write(encodeLength(rawData));
                bos.write(rawData);
            }
            return bos.toByteArray();
        } catch (Throwable t) {
            ErrorReporter.report(t, "bre", "grrd");
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Throwable t) {
                ErrorReporter.report(t, "bre", "grrd");
            }
        }
        return new byte[] {0};
    }

    /**
     * Works like the raw section, but the data is passed through RequestCrypto.encode first. The
     * length prefix is therefore computed from the encoded bytes, not the original ones.
     */
    private byte[] buildCompressedSection() {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] compressData = getCompressData();
            if (compressData == null || compressData.length == 0) {
                bos.write(new byte[] {0});
            } else {
                bos.write(new byte[] {1});
                compressData = RequestCrypto.encode(compressData);
                bos.write(encodeLength(compressData));
                bos.write(compressData);
            }
            byte[] result = bos.toByteArray();
            try {
                bos.close();
            } catch (Throwable t) {
                ErrorReporter.report(t, "bre", "gred");
            }
            return result;
        } catch (Throwable t) {
            ErrorReporter.report(t, "bre", "gred");
            byte[] emptyCompressed = new byte[] {0};
            if (bos != null) {
                try {
                    bos.close();
                } catch (Throwable closeErr) {
                    ErrorReporter.report(closeErr, "bre", "gred");
                }
            }
            return emptyCompressed;
        }
    }

    // Length prefix written before each section's data.
    private static byte[] encodeLength(byte[] data) {
        return ByteUtil.lengthToBytes(data.length);
    }

    public abstract byte[] getRawData();

    public abstract byte[] getCompressData();

    /**
     * Default version written into the body; subclasses may override it.
     */
    protected String getVersion() {
        return "2.1";
    }

    /**
     * Passed to RequestCrypto.getContextData when the context block is built; false unless a
     * subclass overrides it.
     */
    protected boolean isEncrypted() {
        return false;
    }

    @Override
    public Map<String, String> getParams() {
        String appKey = ApiKeyProvider.getKey(context);
        String timestamp = RequestCrypto.getTimestamp();
        String signature = RequestCrypto.sign(context, timestamp, "key=" + appKey);
        Map<String, String> params = new HashMap<String, String>();
        params.put("ts", timestamp);
        params.put("key", appKey);
        params.put("scode", signature);
        return params;
    }

    /**
     * Returning false from an override replaces the context block with the two bytes {0,0}.
     */
    public boolean shouldSendContext() {
        return true;
    }

    /**
     * Reads platformInfo without a null check, so a subclass that uses the default must supply a
     * non-null PlatformInfo.
     */
    public String getPlatformQuery() {
        return String.format("platform=Android&sdkversion=%s&product=%s",
                this.platformInfo.getSdkVersion(), this.platformInfo.getProduct());
    }
}
