package com.amap.api.col.search;

import android.content.Context;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;

/**
 * Helpers around CacheParams and DiskCache.
 */
public final class CacheStore {

    /** The params the reference holds, or new ones when it is null or cleared. */
    public static CacheParams getParams(WeakReference<CacheParams> ref) {
        CacheParams params = ref == null ? null : ref.get();
        return params != null ? params : new CacheParams();
    }

    /**
     * Points the params at the cache named name under the app's files directory ("files/a/name"),
     * with its version, size limit in bytes and upload type.
     */
    public static void init(Context context, CacheParams params, String name, int version, int maxBytes, String key) {
        params.path = context.getFilesDir().getAbsolutePath() + "/a/" + name;
        params.version = version;
        params.maxSize = maxBytes;
        params.key = key;
    }

    /** The bytes stored under key, or an empty array if there is no such entry or it cannot be read. */
    public static byte[] readFile(DiskCache cache, String key) {
        File file = new File(cache.getDirectory(), key + ".0");
        if (!file.exists()) {
            return new byte[0];
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Throwable th) {
            ErrorReporter.reportError(th, "sui", "rdS");
            return new byte[0];
        }
    }
}
