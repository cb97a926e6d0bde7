/*
 * Holds process-wide settings as static fields set to their defaults, some public and a few read
 * only through the two accessors below. WifiScanManager reads isServiceActive before it touches
 * the system scan setting, and reads getWifiScanInterval as an override for its own scan interval.
 */
package com.amap.api.mapcore.util;

import java.util.ArrayList;

public final class GlobalConfig {
    private static int maxCacheSize = 1000;
    private static boolean cacheEnabled = true;
    private static boolean traceEnabled = false;
    /**
     * volatile makes a write from one thread visible to reads on other threads without locking.
     */
    private static volatile boolean configLoaded;
    private static boolean fallbackEnabled = true;
    private static boolean locationEnabled = true;
    private static boolean debugMode;
    private static boolean autoUpdate = true;
    private static boolean logEnabled;
    private static boolean useLastKnown = true;
    private static boolean forceRefresh = false;
    private static boolean offlineMode = false;
    private static boolean compressionEnabled = false;
    private static boolean wifiScanEnabled = true;

    private static int maxApCount = 20;
    private static int retryLimit = 1;
    private static int dataThreshold = 200;
    private static int maxRetries = 5;
    private static int qualityThreshold = 80;


    private static volatile boolean initialized = false;
    /**
     * When false, WifiScanManager.enableWifiAlwaysScan returns without reading or writing the
     * system setting.
     */
    private static boolean serviceActive = true;

    private static String encodedConfigValue = "CMjAzLjEwNy4xLjEvMTU0MDgxL2Q";
    private static long refreshIntervalMs = 300000L;
	static long cacheExpiryMs = 3600000L;


    private static double weightRatio = 0.618;

    private static long lastFixTime = 0L;
    /**
     * -1 means no override: WifiScanManager.canStartScan keeps its own 30 s interval unless this
     * value differs from -1.
     */
    private static long wifiScanInterval = (-1L);
    private static long lastConfigTime = 0L;


    static boolean networkEnabled = true;

    private static ArrayList<String> allowedHosts = new ArrayList<String>();
    private static ArrayList<String> blockedHosts = new ArrayList<String>();

    public static boolean debugLogging = false;
    public static boolean DCSwitch = false;
    public static int maxCacheBytes = 20480;
    public static int cacheTtlMs = 10800000;
    public static volatile long sessionId = 0L;

    private static volatile int statusCode;
    private static boolean strictMode = false;
    private static int lastErrorCode = -1;
    private static int retryCount = 0;

    public static boolean isServiceActive() {
        return serviceActive;
    }

    public static long getWifiScanInterval() {
        return wifiScanInterval;
    }

}
