package com.amap.api.mapcore.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Preference keys the SDK stores under the MD5 of their name.
 */
public final class PrefKeyHelper {

    /** The lower-case hex MD5 of the name's UTF-8 bytes. */
    public static String makeKey(String name) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(Integer.toHexString(256 | b & 255).substring(1));
        }
        return hex.toString();
    }
}
