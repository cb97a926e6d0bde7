package com.amap.api.col.search;

/**
 * One offline-location record waiting to be written to the log cache.
 */
final class TaskHolder {
    private byte[] data;

    /** The record's bytes. */
    byte[] getData() {
        return data;
    }
}
