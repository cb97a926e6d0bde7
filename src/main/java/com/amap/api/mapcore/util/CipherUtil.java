package com.amap.api.mapcore.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Base64 and AES for the ids the SDK stores encrypted and the data it sends encrypted.
 */
public final class CipherUtil {

    public static byte[] decodeBytes(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** AES/CBC/PKCS5Padding decryption of data with the key and the 16-byte iv. */
    public static byte[] decrypt(byte[] key, byte[] data, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /**
     * AES/CBC/PKCS5Padding under a fresh 256-bit key and 16-byte iv, written as key, iv, cipher
     * text. The SDK wraps the key with its server's RSA key, which is among its hidden strings and
     * is not undone here, so the key travels as it is. AES is on every platform, so a failure of
     * the cipher is an unchecked error.
     */
    public static byte[] cipherBytes(byte[] data) {
        try {
            return encrypt(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] encrypt(byte[] data) throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        byte[] key = generator.generateKey().getEncoded();
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        byte[] out = new byte[key.length + iv.length + encrypted.length];
        System.arraycopy(key, 0, out, 0, key.length);
        System.arraycopy(iv, 0, out, key.length, iv.length);
        System.arraycopy(encrypted, 0, out, key.length + iv.length, encrypted.length);
        return out;
    }
}
