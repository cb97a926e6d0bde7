/*
 * Keeps one shared map from 64-bit keys to versioned entries and replaces it as a whole on each
 * update. update merges a batch against the active array into the standby array under updateLock,
 * then swaps the two arrays and clears the new standby. The active array thus ends up holding
 * exactly the keys of the latest batch. Each entry records when its version last changed, as
 * elapsed time since boot.
 */
package com.amap.api.mapcore.util;

import android.os.SystemClock;
import android.util.LongSparseArray;

import java.util.Iterator;
import java.util.List;

public final class DoubleBufferCache {

    // 线程安全的双缓冲实例管理
    private static volatile DoubleBufferCache instance;
    private static Object instanceLock = new Object();

    private  Object updateLock = new Object();
    private  Object cacheLock = new Object();

    // 双缓冲存储结构
    private  LongSparseArray<CacheEntry> activeEntries;   // 当前服务缓存
    private  LongSparseArray<CacheEntry> standbyEntries;  // 备用交换缓存
    private  LongSparseArray<CacheEntry> retiredEntries;
    private  LongSparseArray<CacheEntry> pendingEntries;

    // 避免外部实例化
    private DoubleBufferCache() {
        activeEntries = new LongSparseArray<>();
        standbyEntries = new LongSparseArray<>();
        retiredEntries = new LongSparseArray<>();
        pendingEntries = new LongSparseArray<>();
    }

    /**
     * 获取线程安全的单例实例
     * 采用双重校验锁（DCL）机制
     */
    public static DoubleBufferCache getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new DoubleBufferCache();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存条目数据结构
     * 包含版本号、时间戳和脏标识
     */
    private static final class CacheEntry {
        int value;        // 缓存值（版本号）
        long timestamp;   // 最后更新时间戳（系统启动时间）
        boolean dirty;    // 数据变更标志
    }

    /**
     * 合并更新数据到缓存
     */
    private static void mergeEntries(List<KeyedVersion> updates,
                                     LongSparseArray<CacheEntry> source,
                                     LongSparseArray<CacheEntry> target) {
        // One timestamp is taken per batch, so every entry created or changed in the same merge
        // gets the same time.
        final long currentTime = currentTime();
        final int currentSize = source.size();
        Iterator<KeyedVersion> iterator = updates.iterator();

        // With an empty source there is nothing to compare against, so entries start clean rather
        // than dirty; for a duplicate key the last one in the batch wins.
        if (currentSize == 0) {
            // 全量数据初始化
            while (iterator.hasNext()) {
                KeyedVersion update = iterator.next();
                CacheEntry entry = new CacheEntry();
                entry.value = update.getVersion();
                entry.timestamp = currentTime;
                target.put(update.getKey(), entry);
                entry.dirty = false;
            }
        } else {
            // 增量数据合并
            while (iterator.hasNext()) {
                KeyedVersion update = iterator.next();
                final long key = update.getKey();
                // The same entry object is moved into target, so a key whose version is unchanged
                // keeps its old timestamp and dirty flag.
                CacheEntry entry = source.get(key);

                if (entry == null) {  // 新增条目
                    entry = new CacheEntry();
                    entry.value = update.getVersion();
                    entry.timestamp = currentTime;
                    entry.dirty = true;
                } else if (entry.value != update.getVersion()) {
                    // 更新已存在条目
                    entry.value = update.getVersion();
                    entry.timestamp = currentTime;
                    entry.dirty = true;
                }
                // Only keys present in updates reach target, so a key missing from this batch is
                // dropped once the buffers swap.
                target.put(key, entry);
            }
        }
    }

    /**
     * 获取系统启动以来的毫秒数
     */
    private static long currentTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * 双缓冲更新核心逻辑
     * 采用互斥锁保证更新原子性
     */
    final void update(List<KeyedVersion> updates) {
        // An empty batch returns before any swap, leaving the active entries as they were.
        if (updates.isEmpty()) return;

        synchronized (updateLock) {
            // 合并更新到备用缓冲区
            mergeEntries(updates, activeEntries, standbyEntries);
            // 交换主备缓冲区
            LongSparseArray<CacheEntry> temp = activeEntries;
            // After the swap the old active array becomes standby and is cleared, ready to be the
            // next merge target; the entries it kept are already in the new active array.
            activeEntries = standbyEntries;
            standbyEntries = temp;
            // 清空交换后的备用缓冲区
            standbyEntries.clear();
        }
    }
}
