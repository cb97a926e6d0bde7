package com.amap.api.col.search;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * RSA-AES step of the record sealing chain: the inner step, if any, runs first; its output is
 * AES-256 encrypted under a fresh key, and that key, RSA encrypted, goes in front. AMap's RSA key
 * is one of the SDK's hidden strings and is not had here: a key pair made once per process stands
 * in, its private half unused, so a sealed record opens for no one here.
 */
public final class ResponseHandler {
    private static PublicKey publicKey;
    private final StreamWrapper inner;

    public ResponseHandler() {
        this(null);
    }

    public ResponseHandler(StreamWrapper inner) {
        this.inner = inner;
    }

    byte[] encrypt(byte[] data) throws IOException, CertificateException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        byte[] in = inner != null ? inner.encrypt(data) : data;
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        byte[] key = generator.generateKey().getEncoded();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, publicKey());
        byte[] sealedKey = rsa.doFinal(key);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] sealed = aes.doFinal(in);
        byte[] out = new byte[sealedKey.length + sealed.length];
        System.arraycopy(sealedKey, 0, out, 0, sealedKey.length);
        System.arraycopy(sealed, 0, out, sealedKey.length, sealed.length);
        return out;
    }

    private static synchronized PublicKey publicKey() throws NoSuchAlgorithmException {
        if (publicKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            publicKey = generator.generateKeyPair().getPublic();
        }
        return publicKey;
    }
}
