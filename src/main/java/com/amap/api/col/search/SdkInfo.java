package com.amap.api.col.search;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Names one AMap SDK: its product code, version and the User-Agent its requests send. Built with
 * a header format instead, it is the header step of a log batch: it puts the sealed device header
 * in front of the batch's records and hands the result to the next step.
 */
public final class SdkInfo {
    private final String product;
    private final String version;
    private final String userAgent;
    private DefaultStrategy next;
    private ResponseWrapper encryptor;
    private String headerFormat;
    private Object[] headerArgs;

    public SdkInfo(String product, String version, String userAgent) {
        this.product = product;
        this.version = version;
        this.userAgent = userAgent;
    }

    /** The header is headerFormat filled with headerArgs, sealed by encryptor. */
    public SdkInfo(Context context, DefaultStrategy next, ResponseWrapper encryptor, String headerFormat, Object... headerArgs) {
        this("", "", "");
        this.next = next;
        this.encryptor = encryptor;
        this.headerFormat = headerFormat;
        this.headerArgs = headerArgs;
    }

    public final String getProduct() {
        return product;
    }

    public final String getVersion() {
        return version;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    /**
     * {"pinfo":"<sealed header>","els":[<records>]}, passed through the next step; null when
     * there are no records.
     */
    final byte[] addHeader(byte[] records) throws IOException, CertificateException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        String list = new String(records, StandardCharsets.UTF_8);
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        String pinfo = new String(encryptor.encrypt(header().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        byte[] batch = ("{\"pinfo\":\"" + pinfo + "\",\"els\":[" + list + "]}").getBytes(StandardCharsets.UTF_8);
        return next != null ? next.zip(batch) : batch;
    }

    private String header() {
        try {
            return String.format(headerFormat, headerArgs);
        } catch (Throwable th) {
            ErrorReporter.reportError(th, "ofm", "gpj");
            return "";
        }
    }
}
