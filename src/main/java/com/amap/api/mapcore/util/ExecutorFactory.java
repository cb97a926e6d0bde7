package com.amap.api.mapcore.util;

/**
 * Builds a pool of its own, with named threads, for each offline job (check update, remove,
 * download); the caller owns it and destroys it.
 */
public class ExecutorFactory {

    public static GlobalThreadPool getPool(String threadName) {
        return GlobalThreadPool.createInstance(new ThreadPoolConfig.Builder().setThreadName(threadName).build());
    }
}
