package com.amap.api.col.search;

/**
 * Names of the SDK's log caches.
 */
public final class CacheKeys {
    /** The offline-location log cache. */
    public static String STORE_NAME = "f";
}
