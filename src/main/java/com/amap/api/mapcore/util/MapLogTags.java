package com.amap.api.mapcore.util;

/**
 * 集中管理日志常量与开关的工具
 */
public final class MapLogTags {
    /**
     * 是否全局日志。
     */
    public static boolean logEnabled = true;

    /**
     * 是否为 debug模式
     */
    public static boolean debugEnabled = false;

    /**
     * 生命周期标签
     */
    public static String lifecycleTag = "[map][lifecycle]";

    /**
     * Overlay 相关标签
     */
    public static String overlayTag = "[map][overlay]";

    /**
     * 资源相关标签
     */
    public static String functionResTag = "[map][function][res]";

    /**
     * 网络相关标签
     */
    public static String networkTag = "[map][network]";

    /**
     * 功能相关标签
     */
    public static String functionOtherTag = "[map][function][other]";
}
