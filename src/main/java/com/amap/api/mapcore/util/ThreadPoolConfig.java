/*
 * Supplies a pool's sizes, derived from the CPU count, and a bounded work queue, and names the
 * threads it creates. A Builder sets the name; a null or empty name falls back to
 * "amap-threadpool".
 */
package com.amap.api.mapcore.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Sizes of a pool and the factory of its threads, which it names "<name>-<n>".
 */
public final class ThreadPoolConfig implements ThreadFactory {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private final AtomicLong threadCount = new AtomicLong();
    private final ThreadFactory factory = Executors.defaultThreadFactory();
    private final String threadName;
    /**
     * Between 2 and 4: with 8 CPUs, min(7, 4) = 4; with 2 CPUs, min(1, 4) = 1, which is raised to
     * 2.
     */
    private final int corePoolSize = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * Twice the CPUs plus one, for example 17 on 8 CPUs.
     */
    private final int maxPoolSize = CPU_COUNT * 2 + 1;
    /**
     * Holds at most 256 waiting tasks; each config has its own queue, which getWorkQueue returns.
     */
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(256);

    private ThreadPoolConfig(Builder builder) {
        this.threadName = builder.threadName == null || builder.threadName.isEmpty()
                ? "amap-threadpool" : builder.threadName;
    }

    public int getCorePoolSize() {
        return corePoolSize;
    }

    public int getMaxPoolSize() {
        return maxPoolSize;
    }

    /** In seconds. */
    public long getKeepAliveTime() {
        return 30;
    }

    public BlockingQueue<Runnable> getWorkQueue() {
        return workQueue;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = factory.newThread(r);
        // incrementAndGet starts the numbering at 1, giving "name-1", "name-2" and so on. The
        // counter belongs to each config and is atomic, so concurrent calls get distinct numbers.
        thread.setName(threadName + "-" + threadCount.incrementAndGet());
        return thread;
    }

    public static final class Builder {
        private String threadName;

        public Builder setThreadName(String threadName) {
            this.threadName = threadName;
            return this;
        }

        public ThreadPoolConfig build() {
            return new ThreadPoolConfig(this);
        }
    }
}
