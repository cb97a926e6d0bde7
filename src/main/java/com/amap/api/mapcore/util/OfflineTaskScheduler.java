package com.amap.api.mapcore.util;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The queue of city downloads: one city at a time, in the order they were added.
 */
public class OfflineTaskScheduler {
    private static OfflineTaskScheduler instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<OfflineCity, Future<?>> tasks = new ConcurrentHashMap<OfflineCity, Future<?>>();

    public static synchronized OfflineTaskScheduler getInstance() {
        if (instance == null) {
            instance = new OfflineTaskScheduler();
        }
        return instance;
    }

    public void addTask(final OfflineCity city, Context context) throws AppException {
        try {
            tasks.put(city, executor.submit(new Runnable() {
                @Override
                public void run() {
                    city.download();
                    tasks.remove(city);
                }
            }));
        } catch (Exception e) {
            throw new AppException("下载任务添加失败 - " + e);
        }
    }

    /** Stops the city's transfer; the fetched part stays. */
    public void pauseTask(OfflineCity city) {
        tasks.remove(city);
        city.cancelTransfer();
    }

    /** Takes the city out of the queue, stopping it if it is running. */
    public void removeTask(OfflineCity city) {
        Future<?> future = tasks.remove(city);
        if (future != null) {
            future.cancel(false);
        }
        city.cancelTransfer();
    }

    public void destroy() {
        synchronized (OfflineTaskScheduler.class) {
            for (OfflineCity city : tasks.keySet()) {
                city.cancelTransfer();
            }
            tasks.clear();
            executor.shutdownNow();
            instance = null;
        }
    }
}
