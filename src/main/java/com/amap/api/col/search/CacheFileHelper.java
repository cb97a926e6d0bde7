/*
 * Moves cached data between a DiskCache directory and the server. writeCacheFile encrypts one
 * payload and stores it under a key unless a file for that key already exists. uploadCacheFiles is
 * gated by the LimitRule in CacheParams.stats. It gathers stored files up to that limit through
 * collectCacheData and sends them as an EncryptedRequest. On a reply whose code is 1, it records
 * the bytes sent and deletes what was sent. Both paths take the path, size, version, encryptor and
 * buffer from CacheParams.
 */
package com.amap.api.col.search;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.amap.api.mapcore.util.LimitRule;

import org.json.JSONObject;

public final class CacheFileHelper {
    /**
     * Returns the number of bytes uploaded. Returns -1 when the limit check fails, nothing is
     * collected, the reply lacks code 1, or anything throws. onResult(true) is called before the
     * upload is tried, so it happens even when sending later fails.
     */
    public static int uploadCacheFiles(CacheParams cacheParams) {
        DiskCache diskCache = null;
        List<String> keys;
        byte[] payload;
        byte[] response;
        JSONObject reply;
        try {
            if (!cacheParams.stats.check()) {
                return -1;
            }
            cacheParams.stats.onResult(true);
            diskCache = DiskCache.open(new File(cacheParams.path), cacheParams.maxSize);
            keys = new ArrayList<>();
            payload = CacheFileHelper.collectCacheData(diskCache, cacheParams, keys);
            if (payload == null || payload.length == 0) {
                if (diskCache != null) {
                    try {
                        diskCache.close();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                return -1;
            }
            EncryptedRequest request = new EncryptedRequest(payload, cacheParams.key);
            NetConfig.getInstance();
            response = NetConfig.send(request).data;
            reply = new JSONObject(new String(response));
            // A reply without a code field, or with any code other than 1, keeps every cached file
            // for the next run.
            if (!reply.has("code") || reply.getInt("code") != 1) {
                try {
                    diskCache.close();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                return -1;
            }
            LimitRule cacheStats = cacheParams.stats;
            if (cacheStats != null) {
                // Records the uploaded byte count in the stats before the sent entries are
                // deleted.
                cacheStats.addCount(payload.length);
            }
            // uploaded entries are removed one by one unless the size limit is unbounded
            if (cacheParams.stats.getLimit() >= Integer.MAX_VALUE) {
                try {
                    diskCache.clear();
                } catch (Throwable th) {
                    ErrorReporter.reportError(th, "ofm", "dlo");
                }
            } else {
                CacheFileHelper.removeEntries(diskCache, keys);
            }
            return payload.length;
        } catch (Throwable th) {
            try {
                ErrorReporter.reportError(th, "leg", "uts");
            } catch (Throwable th2) {
                if (diskCache != null) {
                    try {
                        diskCache.close();
                    } catch (Throwable th3) {
                        th3.printStackTrace();
                    }
                }
                throw th2;
            }
            if (diskCache != null) {
                try {
                    diskCache.close();
                    return -1;
                } catch (Throwable th4) {
                    th4.printStackTrace();
                    return -1;
                }
            }
            return -1;
        }
    }

    /**
     * Reads every file whose name contains ".0" and uses the text before the first dot as its key.
     * Reading stops at the file that pushes the total past the limit; that file is neither listed
     * nor appended, so it stays for the next upload. Example: with a limit of 100 and files of 60
     * and 50 bytes, only the first key is listed and its 60 bytes go into the buffer. Returns null
     * if nothing was read, and an empty array if the directory is missing or an error occurs; the
     * caller treats both as nothing to upload.
     */
    private static byte[] collectCacheData(DiskCache diskCache, CacheParams cacheParams, List<String> keys) {
        try {
            File directory = diskCache.getDirectory();
            if (directory == null || !directory.exists()) {
                return new byte[0];
            }
            String[] names = directory.list();
            int total = 0;
            for (String name : names) {
                if (name.contains(".0")) {
                    // Example: a file named abc.0 gives the key abc.
                    String key = name.split("\\.")[0];
                    byte[] readFile = CacheStore.readFile(diskCache, key);
                    total += readFile.length;
                    if (total > cacheParams.stats.getLimit()) {
                        break;
                    }
                    keys.add(key);
                    cacheParams.buffer.append(readFile);
                }
            }
            if (total > 0) {
                return cacheParams.buffer.toByteArray();
            }
            return null;
        } catch (Throwable th) {
            ErrorReporter.reportError(th, "leg", "gCo");
            return new byte[0];
        }
    }

    /**
     * Deletes the uploaded keys in list order, then closes the cache. A failure is reported and
     * skips the remaining removals and the close.
     */
    private static void removeEntries(DiskCache diskCache, List<String> keys) {
        if (diskCache != null) {
            try {
                for (String key : keys) {
                    diskCache.remove(key);
                }
                diskCache.close();
            } catch (Throwable th) {
                ErrorReporter.reportError(th, "ofm", "dlo");
            }
        }
    }

    /**
     * Stores data encrypted under key, creating the directory if needed. Nothing is written
     * when "<key>.0" already exists. On failure the stream and cache are closed and the exception
     * is rethrown.
     */
    public static void writeCacheFile(String key, byte[] data, CacheParams cacheParams) throws IOException, CertificateException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        DiskCache diskCache = null;
        OutputStream newOutputStream = null;
        try {
            // This early return comes before anything is opened, so there is nothing to close.
            if (CacheFileHelper.cacheFileExists(cacheParams.path, key)) {
                return;
            }
            File file = new File(cacheParams.path);
            if (!file.exists()) {
                file.mkdirs();
            }
            diskCache = DiskCache.open(file, cacheParams.maxSize);
            diskCache.setAppVersion(cacheParams.version);
            // CacheParams.encryptor must be set; the stored file holds its output, not the raw
            // data.
            byte[] encrypt = cacheParams.encryptor.encrypt(data);
            DiskCache.DiskEditor edit = diskCache.edit(key);
            newOutputStream = edit.newOutputStream();
            newOutputStream.write(encrypt);
            // The edit is committed before the cache is flushed. The stream is still open here and
            // is closed after the try.
            edit.commit();
            diskCache.flush();
        } catch (Throwable th) {
            if (newOutputStream != null) {
                try {
                    newOutputStream.close();
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
            }
            if (diskCache != null) {
                try {
                    diskCache.close();
                } catch (Throwable th3) {
                    th3.printStackTrace();
                }
            }
            throw th;
        }
        // Reached only after a successful write; close failures are printed and ignored.
        try {
            newOutputStream.close();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        try {
            diskCache.close();
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
    }

    /**
     * Looks for "<key>.0" under path. If the check throws, the error is reported and the file is
     * treated as absent, so the write goes ahead.
     */
    private static boolean cacheFileExists(String path, String key) {
        try {
            return new File(path, key + ".0").exists();
        } catch (Throwable th) {
            ErrorReporter.reportError(th, "leg", "fet");
            return false;
        }
    }
}
