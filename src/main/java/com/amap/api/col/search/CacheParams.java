package com.amap.api.col.search;

import com.amap.api.mapcore.util.LimitRule;

/**
 * Settings of one log cache: its directory, size and entry limits, how records are sealed, the
 * upload type, the limit rules and the batch being built.
 */
public final class CacheParams {
    /** The cache directory. */
    public String path;
    /** Largest total size of the entries, in bytes. */
    public long maxSize;
    /** The upload type sent with each batch. */
    public String key;
    /** Passed to DiskCache.setAppVersion. */
    public int version;
    /** Seals each record before it is written. */
    public ResponseWrapper encryptor;
    /** Whether an upload may run now, and how many bytes it may take. */
    public LimitRule stats;
    /** Builds the uploaded batch from the records read. */
    public AppInfoCache buffer;
    /** Least time between two uploads, in ms. */
    public int intervalMs;
    /** Preference key of the last upload time. */
    public String fallbackKey;
}
