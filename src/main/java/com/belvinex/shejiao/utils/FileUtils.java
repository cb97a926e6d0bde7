package com.belvinex.shejiao.utils;

import android.util.Base64;

import java.io.File;
import java.nio.file.Files;

/**
 * Files sent to the server.
 */
public class FileUtils {

    /** The file in Base64; null when there is none or it cannot be read. */
    public static String readBase64(String path) {
        try {
            File file = path == null ? null : new File(path);
            return file == null || !file.exists() ? null : Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
