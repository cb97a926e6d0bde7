package com.amap.api.mapcore.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The map SDK's pool for short background tasks: one process-wide instance, its threads named
 * "AMapThreadUtil" and let go when idle.
 */
public final class TaskScheduler extends TaskExecutor {
    private static TaskScheduler instance;

    private TaskScheduler() {
        this.executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                runnable -> new Thread(runnable, "AMapThreadUtil"));
        this.executor.allowCoreThreadTimeOut(true);
    }

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void addTask(ThreadTask task) {
        execute(task);
    }
}
