package com.amap.api.col.search;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one zipped log batch to AMap's log service: POST of the zip with the product, upload
 * type, platform, channel and a signature in the query. The SDK signs the body's first 50 bytes
 * together with one of its hidden strings; that string is not had here, so the MD5 of the 50 bytes
 * alone is sent.
 */
public final class EncryptedRequest extends BaseRequest {
    private final byte[] body;
    private final String type;

    public EncryptedRequest(byte[] body, String type) {
        this.body = body.clone();
        this.type = type;
        setRequestMode(RequestMode.SINGLE);
        setProtocol(Protocol.HTTP);
    }

    @Override
    public final String getUrl() {
        return "http://logs.amap.com/ws/log/upload";
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("product", "1");
        params.put("type", type);
        params.put("platform", "1");
        params.put("channel", "open");
        params.put("sign", sign());
        return params;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/zip");
        headers.put("Content-Length", String.valueOf(body.length));
        return headers;
    }

    @Override
    public final byte[] getBody() {
        return body;
    }

    private String sign() {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(body, 0, Math.min(50, body.length));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Throwable th) {
            ErrorReporter.reportError(th, "lur", "sign");
            return "";
        }
    }
}
