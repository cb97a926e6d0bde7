package com.amap.api.col.search;

import java.security.SecureRandom;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK versions seen per product, and random keys.
 */
public final class CryptoUtil {
    private static final ConcurrentHashMap<String, String> versions = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /** The version saved for the product, or "" if none. */
    public static String load(String product) {
        String version = versions.get(product);
        return version == null ? "" : version;
    }

    public static void save(String product, String version) {
        versions.put(product, version);
    }

    /** length random letters and digits, as ASCII bytes. */
    public static byte[] randomKey(int length) {
        byte[] key = new byte[length];
        for (int i = 0; i < length; i++) {
            key[i] = (byte) KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length()));
        }
        return key;
    }
}
