/*
 * Wraps a ThreadPoolExecutor built from a ThreadPoolConfig as a TaskExecutor, so tasks go through
 * the inherited execute and destroy. One shared pool is created when the class loads and is
 * returned by getInstance and getCachedInstance, while createInstance builds separate pools.
 */
package com.amap.api.mapcore.util;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 全局的线程池。
 *
 */
final public class GlobalThreadPool extends TaskExecutor {
    /**
     * 单例模式
     */
    private static GlobalThreadPool instance = new GlobalThreadPool(new ThreadPoolConfig
            .Builder().setThreadName("amap-global-threadPool").build());

    private GlobalThreadPool(ThreadPoolConfig config) {
        try {
            this.executor = new ThreadPoolExecutor(config.getCorePoolSize(),
                    config.getMaxPoolSize(), config.getKeepAliveTime(), TimeUnit.SECONDS,
                    config.getWorkQueue(), config);
            // Idle core threads also end after the keep-alive time, so an unused pool holds no
            // threads.
            this.executor.allowCoreThreadTimeOut(true);
        } catch (Throwable e) {
            ExceptionReporter.report(e, "TPool", "ThreadPool");
            e.printStackTrace();
        }
    }

    /**
     * 获取单例。
     *
     * @return 线程池静态实例
     */
    @Deprecated
    public static synchronized GlobalThreadPool getInstance() {
        // Rebuilt with a default config only if the static instance is null.
        if (GlobalThreadPool.instance == null) {
            GlobalThreadPool.instance = new GlobalThreadPool(new ThreadPoolConfig
                    .Builder().build());
        }
        return GlobalThreadPool.instance;
    }

    /**
     * 获取缓存在静态类中的单例，可能为<code>null</code>
     * @return 缓存在静态类中的单例
     */
    public static GlobalThreadPool getCachedInstance() {
        return GlobalThreadPool.instance;
    }

    /**
     * 根据配置，创建一个新的线程池。
     *
     * @param config 线程池配置
     * @return 创建出来的线程池
     */
    public static GlobalThreadPool createInstance(ThreadPoolConfig config) {
        return new GlobalThreadPool(config);
    }



}
