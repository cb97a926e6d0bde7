/*
 * Holds one lazily created executor for the whole process.
 */
package com.amap.api.col.search;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide pool that runs the async searches off the calling thread.
 */
public final class ThreadPoolManager {
    private static ThreadPoolManager instance;
    /**
     * A cached pool starts a new thread whenever none is idle and has no upper bound.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public final void execute(Runnable task) {
        executor.execute(task);
    }
}
