/*
 * Key and version pair that DoubleBufferCache merges into its entries.
 */
package com.amap.api.mapcore.util;

public interface KeyedVersion {
    /**
     * 获取复合键值
     *
     */
    long getKey();

    /**
     * 获取当前缓存的版本号
     *
     */
    int getVersion();
}
