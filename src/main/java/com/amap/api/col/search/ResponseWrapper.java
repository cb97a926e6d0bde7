package com.amap.api.col.search;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Base64 step of the record sealing chain: the inner step runs first, its output is encoded as
 * one line of Base64 text.
 */
public final class ResponseWrapper {
    private final StreamWrapper inner;

    public ResponseWrapper(StreamWrapper inner) {
        this.inner = inner;
    }

    public byte[] encrypt(byte[] data) throws IOException, CertificateException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        byte[] in = inner != null ? inner.encrypt(data) : data;
        return Base64.encode(in, Base64.NO_WRAP);
    }
}
