package com.amap.api.col.search;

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
 * Builds a log batch: each record appended becomes {"log":"<record>"}; toByteArray hands the
 * list to the header step and starts a new batch.
 */
public final class AppInfoCache {
    private final SdkInfo header;
    private final StringBuilder logs = new StringBuilder();

    public AppInfoCache(SdkInfo header) {
        this.header = header;
    }

    /** Adds one record, its bytes read as UTF-8 text (sealed records are Base64). */
    public synchronized void append(byte[] record) {
        if (logs.length() > 0) {
            logs.append(",");
        }
        logs.append("{\"log\":\"").append(new String(record, StandardCharsets.UTF_8)).append("\"}");
    }

    /** The finished batch, as the header step returns it; the list is emptied. */
    public synchronized byte[] toByteArray() throws IOException, CertificateException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        byte[] list = logs.toString().getBytes(StandardCharsets.UTF_8);
        logs.setLength(0);
        return header.addHeader(list);
    }
}
