package com.amap.api.mapcore.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

/**
 * TEMP stand-in (helper "device" owns the real one): names the pool's threads.
 */
public final class ThreadPoolConfig implements ThreadFactory {
    private final String threadName;

    private ThreadPoolConfig(String threadName) {
        this.threadName = threadName;
    }

    public Thread newThread(Runnable r) {
        return new Thread(r, threadName == null ? "amap-pool" : threadName);
    }

    public int getCorePoolSize() {
        return 1;
    }

    public int getMaxPoolSize() {
        return 1;
    }

    public long getKeepAliveTime() {
        return 30;
    }

    public BlockingQueue<Runnable> getWorkQueue() {
        return new LinkedBlockingQueue<Runnable>();
    }

    public static class Builder {
        private String threadName;

        public Builder setThreadName(String name) {
            this.threadName = name;
            return this;
        }

        public ThreadPoolConfig build() {
            return new ThreadPoolConfig(threadName);
        }
    }
}
