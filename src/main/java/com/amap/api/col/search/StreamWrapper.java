/*
 * Gzip-compresses a record after an optional inner RSA-AES step has sealed it, so that compression
 * is the last transform applied.
 */
package com.amap.api.col.search;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Gzip step of the record sealing chain: the inner step, if any, runs first.
 */
public final class StreamWrapper {
    private final ResponseHandler inner;

    public StreamWrapper() {
        this(null);
    }

    public StreamWrapper(ResponseHandler inner) {
        this.inner = inner;
    }

    byte[] encrypt(byte[] data) throws IOException, CertificateException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        // With no inner step, the raw bytes are compressed directly.
        byte[] in = inner != null ? inner.encrypt(data) : data;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream is what writes the gzip trailer, so toByteArray must come after the
        // try block or the output would be truncated.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(in);
        }
        return bytes.toByteArray();
    }
}
