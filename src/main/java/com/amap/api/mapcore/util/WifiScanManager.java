/*
 * Wraps a WifiManager to start Wi-Fi scans under rate limits, pull the system's scan results into
 * a per-instance list, and reshape that list for callers. updateScan drives the work: it may start
 * a scan, and when forced it can block about three seconds for new results. It then handles a
 * pending forced-scan request, refreshes the list when lastScanResultTime has moved, drops stale
 * results, and filters, renames and sorts them in processScanResults. The timestamps and the scan
 * counter are static, so all instances share one set of rate limits, while the result lists and
 * flags belong to each instance. A null WifiManager turns most methods into early returns or false
 * results.
 */
package com.amap.api.mapcore.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * WiFi扫描管理器
 * 
 * 负责管理WiFi扫描操作、扫描结果处理、连接状态监控等功能
 * 处理不同Android版本的扫描限制，提供WiFi信息缓存和状态管理
 * 
 */
public final class WifiScanManager {
    
    // 扫描控制常量
    private static final int MAX_SCAN_COUNT = 2;           // 最大扫描次数
    /**
     * Besides being the starting interval, this exact value acts as a marker in canStartScan: only
     * while scanIntervalMs equals it can GlobalConfig's wifiScanInterval replace it.
     */
    private static final long DEFAULT_SCAN_INTERVAL = 30000L;  // 默认扫描间隔(30秒)
    private static final long SCAN_TIMEOUT_THRESHOLD = 9900L;  // 扫描超时阈值(9.9秒)
    private static final long MIN_SCAN_INTERVAL = 4900L;       // 最小扫描间隔(4.9秒)
    private static final long SCAN_RESULT_VALIDITY = 20000L;   // 扫描结果有效期(20秒)
    private static final long CACHE_CLEAR_INTERVAL = 3600000L; // 缓存清理间隔(1小时)
    /**
     * Compared with the time since lastCheckTime, which updateScan sets on every call; a gap at
     * least this long makes scanAndWait clear the list and wait for fresh results.
     */
    private static final long SCAN_TIMEOUT_MS = 10000L;        // 扫描超时时间(10秒)
    /**
     * With the 20 retries in scanAndWait this gives a wait of at most 20 × 150 = 3000 ms.
     */
    private static final long SCAN_WAIT_INTERVAL = 150L;       // 扫描等待间隔
    
    // 扫描结果中各BSSID的时间戳记录
    public static HashMap<String, Long> bssidTimestamps = new HashMap<String, Long>(36);
    /**
     * Set to the current time when a fetch yields a BSSID-to-timestamp map that differs from
     * bssidTimestamps, when that stored map is empty, or on Android below 4.2. It therefore marks
     * the last time the scan content changed.
     */
    public static long lastBssidUpdateTime = 0;
    
    // 扫描状态管理
    static int scanCount = 0;
    
    // 时间戳管理
    public static long lastScanResultTime = 0;
    static long lastScanRequestTime = 0;
    static long lastScanStartTime = 0;
    /**
     * Holds the lastScanResultTime seen at the last refresh; refreshScanResults fetches only when
     * the two differ, and the loop in scanAndWait waits until they differ.
     */
    static long prevScanResultTime = 0;
    /**
     * Set at the end of every updateScan call, so currentTime - lastCheckTime in scanAndWait is
     * the gap since the previous update.
     */
    static long lastCheckTime = 0;
    public static long lastScanTime = 0L;
    
    // 扫描结果存储
    ArrayList<ScanResult> scanResults = new ArrayList<ScanResult>();
    /**
     * Filled only when both collectDetails and the enableDetail argument of processScanResults are
     * true; clearResults does not empty it.
     */
    ArrayList<WifiApRecord> detailList = new ArrayList<WifiApRecord>();
    
    // 扫描状态标志
    boolean scanning = false;
    
    // 日志和配置
    StringBuilder logBuffer = null;
    boolean scanEnabled = true;
    boolean scanAllowed = true;
    boolean alwaysScanAllowed = true;
    
    // 扫描间隔控制
    private long scanIntervalMs = DEFAULT_SCAN_INTERVAL;
    
    // WiFi相关对象
    WifiManager wifiManager;
    private volatile WifiInfo connectionInfo = null;
    String scanErrorMessage = null;
    TreeMap<Integer, ScanResult> sortedResults = null;
    /**
     * Overwritten by every shouldScan call with the result of isWifiUsable, so isWifiEnabled
     * reports the latest check rather than querying the system.
     */
    public boolean wifiEnabled = true;
    public boolean collectDetails = false;
    ConnectivityManager connectivityManager = null;
    Context context;
    
    // 强制扫描请求
    volatile boolean forceScanRequested = false;
    
    /**
     * 构造函数
     * 
     * @param context 应用上下文
     * @param wifiManager WiFi管理器实例
     */
    public WifiScanManager(Context context, WifiManager wifiManager) {
        // A null wifiManager makes the scan, fetch and state methods return early or report false.
        this.wifiManager = wifiManager;
        this.context = context;
    }

    /**
     * 判断信号强度是否足够
     * 
     * @param level 信号强度(dBm)
     * @return 信号等级是否大于0
     */
    private static boolean isSignalFine(int level) {
        // Starts at 20 so that, if calculateSignalLevel throws ArithmeticException, the AP still
        // counts as fine and is kept.
        int signalLevel = 20;
        try {
            // With 20 levels the result lies in 0..19, and only the lowest bucket, 0, counts as
            // too weak.
            signalLevel = WifiManager.calculateSignalLevel(level, 20);
        } catch (ArithmeticException e) {
            ExceptionReporter2.reportException(e, "Aps", "wifiSigFine");
        }
        return signalLevel > 0;
    }

    /**
     * 检查WiFi信息是否有效
     * 
     * 验证WiFi连接信息的完整性和有效性
     * 
     * @param wifiInfo WiFi连接信息
     * @return WiFi信息是否有效
     */
    public static boolean isValidWifiInfo(WifiInfo wifiInfo) {
        // Needs a non-null info, a non-empty SSID and a BSSID that DeviceUtil accepts;
        // isWifiConnected relies on this to confirm a Wi-Fi connection.
        return wifiInfo != null 
                && !TextUtils.isEmpty(wifiInfo.getSSID()) 
                && DeviceUtil.isValidBssid(wifiInfo.getBSSID());
    }

    /**
     * 处理扫描结果
     * 
     * 过滤和处理WiFi扫描结果，应用信号强度过滤和数量限制
     * 实现基于信号强度的排序和有效性验证
     * 
     * @param enableDetail 是否启用详细信息收集
     */
    private void processScanResults(boolean enableDetail) {
        if (scanResults == null || scanResults.isEmpty()) {
            return;
        }
        
        long currentTime = DeviceUtil.currentTime();
        
        // 清理长时间未使用的缓存
        if (currentTime - lastScanResultTime > CACHE_CLEAR_INTERVAL) {
            // After more than an hour without a new result time the list is emptied here, so
            // resultCount below is 0 and the method ends with an empty list.
            clearResults();
        }
        
        final int resultCount = scanResults.size();
        
        // 初始化或清空排序结果
        if (sortedResults == null) {
            // Descending key order puts the largest sort key, which means the strongest signal,
            // first when values() is read.
            sortedResults = new TreeMap<Integer, ScanResult>(Collections.reverseOrder());
        } else {
            sortedResults.clear();
        }
        
        // 清空详细信息列表
        if (collectDetails && enableDetail) {
            try {
                detailList.clear();
            } catch (Throwable e) {
                // 忽略异常
            }
        }
        
        // 处理每个扫描结果
        for (int i = 0; i < resultCount; i++) {
            ScanResult scanResult = scanResults.get(i);
            String bssid = (scanResult != null) ? scanResult.BSSID : "";
            
            // 验证MAC地址有效性
            if (!DeviceUtil.isValidBssid(bssid)) {
                continue;
            }
            
            // 信号强度过滤：当AP数量过多时过滤弱信号
            if (resultCount > 20 && !isSignalFine(scanResult.level)) {
                continue;
            }
            
            // 收集详细信息
            if (collectDetails && enableDetail) {
                try {
                    WifiApRecord record = new WifiApRecord(false);
                    record.ssid = scanResult.SSID;
                    record.frequency = scanResult.frequency;
                    record.timestamp = scanResult.timestamp;
                    record.bssid = WifiApRecord.encodeBssid(scanResult.BSSID);
                    record.signal = (short) scanResult.level;
                    
                    // 计算时间戳差值（Android 4.2+）
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // timestamp is in microseconds since boot, so dividing by 1000 gives
                        // milliseconds that can be compared with elapsedRealtime. For example,
                        // elapsedRealtime 100000 ms and timestamp 95000000 µs give 5000 ms, stored
                        // as ageSeconds 5.
                        long timeDiff = SystemClock.elapsedRealtime() - (scanResult.timestamp / 1000);
                        record.ageSeconds = (short) (timeDiff / 1000);
                        
                        // 处理负值情况
                        if (record.ageSeconds < 0) {
                            record.ageSeconds = 0;
                        }
                    }
                    
                    // collectTime uses wall-clock time, unlike ageSeconds, which is measured
                    // against time since boot.
                    record.collectTime = System.currentTimeMillis();
                    detailList.add(record);
                } catch (Throwable e) {
                    // 忽略异常
                }
            }
            
            // 处理SSID
            String ssid = scanResult.SSID;
            if (!TextUtils.isEmpty(ssid)) {
                // 除"<unknown ssid>"外，使用索引替代SSID
                if (!"<unknown ssid>".equals(ssid)) {
                    // This rewrites the SSID on the ScanResult object itself, so callers of
                    // getScanResults see the index before sorting, such as "3", instead of the
                    // network name.
                    scanResult.SSID = String.valueOf(i);
                }
            } else {
                // Null or empty SSIDs become "unkwn".
                scanResult.SSID = "unkwn";
            }
            
            // 按信号强度排序：信号越强，排序越靠前
            int sortKey = i + scanResult.level * resultCount;
            sortedResults.put(sortKey, scanResult);
        }
        
        // 清空原列表并重新添加排序后的结果
        scanResults.clear();
        for (ScanResult result : sortedResults.values()) {
            scanResults.add(result);
        }
        
        // 清理临时数据
        sortedResults.clear();
    }
    
    /**
     * 重置扫描状态
     * 
     * 初始化所有扫描相关的状态变量
     * 
     * @param enabled 是否启用扫描功能
     */
    private void resetScanState(boolean enabled) {
        // Besides setting the given flag, this re-allows always-scan and restores the 30 s
        // interval, so any call to setScanEnabled undoes earlier changes to those fields.
        scanEnabled = enabled;
        scanAllowed = true;
        alwaysScanAllowed = true;
        scanIntervalMs = DEFAULT_SCAN_INTERVAL;
    }
    
    /**
     * 获取WiFi扫描结果
     * 
     * 通过WifiManager获取当前的WiFi扫描结果列表
     * 同时记录扫描结果时间戳的变化
     * 
     * @return WiFi扫描结果列表，如果获取失败返回null
     */
    private List<ScanResult> fetchScanResults() {
        if (wifiManager == null) {
            return null;
        }
        
        try {
            List<ScanResult> results = wifiManager.getScanResults();
            
            // 比较各BSSID的时间戳，有变化时记录更新时间
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                HashMap<String, Long> bssidMap = new HashMap<String, Long>(36);
                
                // 统计当前扫描结果中的时间戳
                if (results != null) {
                    for (ScanResult result : results) {
                        // A BSSID that appears twice keeps the timestamp of its last occurrence.
                        bssidMap.put(result.BSSID, result.timestamp);
                    }
                }
                
                // 检测BSSID时间戳是否有变化
                boolean hasDuplicateTimestamp = false;
                // Equal maps mean the system returned the same APs with the same timestamps as
                // last time, so no new scan has landed; an empty stored map never counts as a
                // repeat.
                if (!bssidTimestamps.isEmpty() && bssidTimestamps.equals(bssidMap)) {
                    hasDuplicateTimestamp = true;
                }
                
                if (!hasDuplicateTimestamp) {
                    // 时间戳有变化，保存新的时间戳映射并更新时间
                    bssidTimestamps = bssidMap;
                    lastBssidUpdateTime = DeviceUtil.currentTime();
                }
            } else {
                // 低版本直接记录更新时间
                lastBssidUpdateTime = DeviceUtil.currentTime();
            }
            // A successful fetch clears any earlier permission error message.
            scanErrorMessage = null;
            return results;
        } catch (SecurityException e) {
            // 捕获SecurityException异常，可能由于权限问题
            scanErrorMessage = e.getMessage();
            return null;
        } catch (Throwable e) {
            // 清空扫描错误信息
            scanErrorMessage = null;
            // 异常上报处理
            ExceptionReporter2.reportException(e, "WifiManagerWrapper", "getScanResults");
        }
        return null;
    }

    /**
     * 获取距上次扫描结果的时长
     * 
     * @return 时长的字符串形式
     */
    public static String getScanAgeString() {
        // Milliseconds since lastScanResultTime, as text; while lastScanResultTime is still 0,
        // this is the whole DeviceUtil.currentTime value.
        return String.valueOf(DeviceUtil.currentTime() - lastScanResultTime);
    }
    
    /**
     * 获取当前WiFi连接信息
     * 
     * 获取设备当前连接的WiFi网络信息
     * 
     * @return WiFi连接信息，如果获取失败返回null
     */
    private WifiInfo fetchConnectionInfo() {
        try {
            if (wifiManager != null) {
                return wifiManager.getConnectionInfo();
            }
        } catch (Throwable e) {
            // 异常上报处理
            ExceptionReporter2.reportException(e, "WifiManagerWrapper", "getConnectionInfo");
        }
        return null;
    }
    
    /**
     * 执行扫描并等待结果
     * 
     * 检查扫描条件，启动扫描并等待结果返回
     * 实现带超时的等待机制
     */
    private void scanAndWait() {
        if (!shouldScan()) {
            return;
        }
        
        long currentTime = DeviceUtil.currentTime();
        
        // 清理过期的扫描结果
        if (currentTime - lastCheckTime >= SCAN_TIMEOUT_MS) {
            scanResults.clear();
            prevScanResultTime = lastScanResultTime;
        }
        
        // 启动扫描
        startScanIfAllowed();
        
        // 如果需要等待扫描结果
        if (currentTime - lastCheckTime >= SCAN_TIMEOUT_MS) {
            // Up to 20 sleeps of 150 ms, ending early once lastScanResultTime moves away from
            // prevScanResultTime. The loop only sleeps, so another call such as refreshScanTime
            // must make that change meanwhile. The wait runs even when no scan was started.
            int retryCount = 20;
            while (retryCount > 0 && lastScanResultTime == prevScanResultTime) {
                try {
                    Thread.sleep(SCAN_WAIT_INTERVAL);
                } catch (Throwable e) {
                    // 忽略中断异常
                }
                retryCount--;
            }
        }
    }
    
    /**
     * 检查是否允许启动WiFi扫描
     * 
     * 根据Android版本和扫描历史判断是否可以启动新的扫描
     * 处理不同Android版本的限制策略
     * 
     * @return 是否允许扫描
     */
    private boolean canStartScan() {
        long currentTime = DeviceUtil.currentTime();
        
        // 最小扫描间隔
        if (currentTime - lastScanStartTime < MIN_SCAN_INTERVAL) {
            return false;
        }
        
        // WiFi网络活跃时的超时检查
        if (isWifiNetworkActive() && currentTime - lastScanStartTime < SCAN_TIMEOUT_THRESHOLD) {
            return false;
        }
        
        // 扫描次数限制
        if (scanCount > 1) {
            long effectiveInterval = scanIntervalMs;
            
            // 使用全局配置的扫描间隔
            if (effectiveInterval == DEFAULT_SCAN_INTERVAL) {
                if (GlobalConfig.getWifiScanInterval() != -1) {
                    // If the configured interval is still the 30-second default, the global
                    // wifiScanInterval, unless it is -1, is used as the interval instead.
                    effectiveInterval = GlobalConfig.getWifiScanInterval();
                } else {
                    effectiveInterval = DEFAULT_SCAN_INTERVAL;
                }
            }
            
            // Android 9及以上的扫描频率限制
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Only Android 9 and later enforce the longer interval. With scanCount 2, no
                // global override and the last start at t=0, a call at t=20000 ms returns false,
                // while one at t=30000 ms may start a scan.
                if (!(currentTime - lastScanStartTime >= effectiveInterval)) {
                    return false;
                }
            }
        }
        
        // 检查WifiManager可用性并启动扫描
        if (wifiManager != null) {
            // The start time and the counter are updated before startScan, so even a scan the
            // system refuses counts toward the intervals above.
            lastScanStartTime = DeviceUtil.currentTime();
            if (scanCount < MAX_SCAN_COUNT) {
                scanCount++;
            }
            // Returns the platform's own answer; startScanIfAllowed records lastScanRequestTime
            // only when this is true.
            return wifiManager.startScan();
        }
        
        return false;
    }
    
    /**
     * 获取当前WiFi状态
     * 
     * 查询WiFi适配器的当前状态
     * 
     * @return WiFi状态值，如果获取失败返回WIFI_STATE_UNKNOWN
     */
    private int getWifiState() {
        if (wifiManager != null) {
            return wifiManager.getWifiState();
        }
        return WifiManager.WIFI_STATE_UNKNOWN;
    }
    
    /**
     * 检查WiFi网络是否活跃
     * 
     * 判断设备是否通过WiFi连接到网络
     * 
     * @return WiFi网络是否活跃
     */
    private boolean isWifiNetworkActive() {
        // The ConnectivityManager is looked up until one is found and then cached; while it is
        // null, isWifiConnected fails inside its try block and reports false.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) DeviceUtil.getSystemService(context, 
                    Context.CONNECTIVITY_SERVICE);
        }
        return isWifiConnected(connectivityManager);
    }
    
    /**
     * 检查WiFi功能是否可用
     * 
     * 验证WiFi管理器实例和WiFi功能的可用性
     * 
     * @return WiFi功能是否可用
     */
    private boolean isWifiUsable() {
        if (wifiManager == null) {
            return false;
        }
        return DeviceUtil.isWifiEnabled(context);
    }
    
    /**
     * 更新扫描结果
     * 
     * 从系统获取最新的扫描结果并更新本地列表
     */
    private void refreshScanResults() {
        // Equal times mean no new result time has been recorded since the last refresh, so the
        // current list is kept without asking the system.
        if (prevScanResultTime == lastScanResultTime) {
            return;
        }
        
        List<ScanResult> fetchedResults = null;
        try {
            fetchedResults = fetchScanResults();
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "WifiManager", "updateScanResult");
        }
        
        // prevScanResultTime is synced even when the fetch failed, so the same result time will
        // not trigger another fetch; a null fetch leaves the list empty.
        prevScanResultTime = lastScanResultTime;
        if (fetchedResults != null) {
            scanResults.clear();
            scanResults.addAll(fetchedResults);
        } else {
            scanResults.clear();
        }
    }
    
    /**
     * 如果允许则启动扫描
     * 
     * 检查扫描条件并在允许时启动WiFi扫描
     */
    private void startScanIfAllowed() {
        if (!shouldScan()) {
            return;
        }
        
        try {
            if (canStartScan()) {
                lastScanRequestTime = DeviceUtil.currentTime();
            }
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "WifiManager", "wifiScan");
        }
    }
    
    /**
     * 处理WiFi状态变化
     * 
     * 根据WiFi状态的变化更新扫描结果
     */
    private void handleWifiState() {
        if (wifiManager == null) {
            return;
        }
        
        try {
            int wifiState;
            try {
                wifiState = getWifiState();
            } catch (Throwable e) {
                ExceptionReporter2.reportException(e, "WifiManager", "onReceive part");
                wifiState = WifiManager.WIFI_STATE_UNKNOWN;
            }
            
            // 初始化扫描结果列表
            if (scanResults == null) {
                // clearResults dereferences scanResults, so the list is recreated first if it is
                // null.
                scanResults = new ArrayList<ScanResult>();
            }
            
            // WiFi关闭时清空结果
            if (wifiState == WifiManager.WIFI_STATE_DISABLED || 
                wifiState == WifiManager.WIFI_STATE_DISABLING || 
                wifiState == WifiManager.WIFI_STATE_UNKNOWN) {
                // States other than disabled, disabling or unknown, enabling included, leave the
                // results as they are; a failed state read counts as unknown and clears them.
                clearResults();
            }
        } catch (Throwable e) {
            // 忽略异常
        }
    }
    
    /**
     * 检查是否允许WiFi扫描
     * 
     * 综合判断WiFi状态、扫描权限和时间间隔
     * 
     * @return 是否允许扫描
     */
    private boolean shouldScan() {
        // 检查WiFi是否可用
        wifiEnabled = isWifiUsable();
        
        // wifiEnabled has already been refreshed above, so this early return still leaves that
        // flag up to date.
        if (!wifiEnabled) {
            return false;
        }
        
        // 检查扫描是否被禁用
        if (!scanEnabled) {
            return false;
        }
        
        // 检查扫描时间间隔
        if (lastScanRequestTime == 0) {
            // The first request is allowed as soon as Wi-Fi is usable and scanning is enabled.
            return true;
        }
        
        // 检查最小扫描间隔
        if (DeviceUtil.currentTime() - lastScanRequestTime >= MIN_SCAN_INTERVAL && 
            DeviceUtil.currentTime() - lastScanResultTime >= 1500L) {
            // Later requests need at least 4.9 s since the last accepted scan start and 1.5 s
            // since the last result time.
            return true;
        }
        
        return false;
    }
    
    /**
     * 设置WiFi扫描是否启用
     * 
     * @param enabled 是否启用扫描
     */
    public final void setScanEnabled(boolean enabled) {
        resetScanState(enabled);
    }
    
    /**
     * 获取扫描结果列表
     * 
     * @return 扫描结果的副本，如果结果列表为null则返回null
     */
    public final ArrayList<ScanResult> getScanResults() {
        if (scanResults == null) {
            return null;
        }
        
        // Shallow copy: callers can reorder or clear it without affecting this manager, but they
        // share the same ScanResult objects with their rewritten SSIDs. An empty internal list
        // yields an empty copy, not null.
        ArrayList<ScanResult> resultsCopy = new ArrayList<ScanResult>();
        if (!scanResults.isEmpty()) {
            resultsCopy.addAll(scanResults);
        }
        
        return resultsCopy;
    }
    
    /**
     * 启用WiFi始终扫描模式
     *
     * 通过系统设置启用WiFi始终扫描功能（仅Android 4.3+）
     * @param enabled 是否启用始终扫描模式
     */
    public final void enableWifiAlwaysScan(boolean enabled) {
        Context appContext = context;
        
        // 检查服务状态和权限
        if (!GlobalConfig.isServiceActive() || !alwaysScanAllowed || 
            wifiManager == null || appContext == null || !enabled) {
            return;
        }
        
        // 仅支持Android 4.3及以上版本
        if (DeviceUtil.getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Settings.Global is reached by class name through ReflectionUtil for both the read
            // and the conditional write. Any failure, such as a missing setting or a refused
            // write, is caught and reported.
            final String GLOBAL_CLASS = "android.provider.Settings$Global";
            ContentResolver contentResolver = appContext.getContentResolver();
            
            try {
                // 检查当前设置值
                Object currentValue = ReflectionUtil.invokeStaticMethod(
                        GLOBAL_CLASS, 
                        "getInt", 
                        new Object[]{contentResolver, "wifi_scan_always_enabled"},
                        new Class[]{ContentResolver.class, String.class});
                        
                // The setting is written only when it reads 0, so a value that is already enabled
                // is left alone.
                if ((Integer) currentValue == 0) {
                    // 启用始终扫描
                    ReflectionUtil.invokeStaticMethod(
                            GLOBAL_CLASS, 
                            "putInt", 
                            new Object[]{contentResolver, "wifi_scan_always_enabled", 1},
                            new Class[]{ContentResolver.class, String.class, int.class});
                }
            } catch (Throwable e) {
                ExceptionReporter2.reportException(e, "WifiManagerWrapper", "enableWifiAlwaysScan");
            }
        }
    }
    
    /**
     * 检查WiFi是否已连接
     * 
     * 通过网络连接信息判断设备是否连接到WiFi网络
     * 
     * @param connectivityManager 网络连接管理器
     * @return WiFi是否已连接
     */
    public final boolean isWifiConnected(ConnectivityManager connectivityManager) {
        WifiManager wifiMgr = wifiManager;
        if (wifiMgr == null) {
            return false;
        }
        
        boolean isConnected = false;
        
        // Wi-Fi counts as connected only when the active network is of Wi-Fi type and the
        // connection info passes isValidWifiInfo; a null connectivityManager ends in the catch and
        // gives false.
        try {
            // 通过网络类型和连接信息判断
            if (DeviceUtil.getNetworkType(connectivityManager.getActiveNetworkInfo()) == ConnectivityManager.TYPE_WIFI) {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (isValidWifiInfo(wifiInfo)) {
                    isConnected = true;
                }
            }
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "WifiManagerWrapper", "wifiAccess");
        }
        
        return isConnected;
    }
    
    /**
     * 清空扫描结果
     * 
     * 清除连接信息和扫描结果列表
     */
    public final void clearResults() {
        connectionInfo = null;
        // detailList and the static timestamps are left untouched.
        scanResults.clear();
    }
    
    /**
     * 更新WiFi扫描
     * 
     * @param force 是否立即执行扫描
     */
    public final void updateScan(boolean force) {
        // 根据force参数决定执行方式
        if (force) {
            // A forced update may block for about 3 s in scanAndWait; otherwise only a
            // rate-limited scan start is attempted.
            scanAndWait();
        } else {
            startScanIfAllowed();
        }
        
        // 强制扫描请求则处理WiFi状态
        if (forceScanRequested) {
            // The flag is cleared before the state check, so each requestForceScan call leads to
            // at most one handleWifiState.
            forceScanRequested = false;
            handleWifiState();
        }
        
        // 更新扫描结果
        refreshScanResults();
        
        // 清除过期结果
        if (DeviceUtil.currentTime() - lastScanResultTime > SCAN_RESULT_VALIDITY) {
            // Results whose time is more than 20 s old are discarded, which lets the fallback
            // fetch below run.
            scanResults.clear();
        }
        
        // 更新检查时间
        lastCheckTime = DeviceUtil.currentTime();
        
        // 如果没有扫描结果，尝试获取最新结果
        boolean hasResults = false;
        if (scanResults.isEmpty()) {
            // lastScanResultTime is stamped before fetching, so the fallback also moves the 20 s
            // validity window and the 4.9 s refreshScanTime gap forward.
            lastScanResultTime = DeviceUtil.currentTime();
            List<ScanResult> fetchedResults = fetchScanResults();
            if (fetchedResults != null) {
                scanResults.addAll(fetchedResults);
                // Detail records are collected only on this fallback path; results that came from
                // refreshScanResults are processed with enableDetail false.
                hasResults = true;
            }
        }
        
        // 处理扫描结果
        processScanResults(hasResults);
    }

    /**
     * 刷新扫描结果时间
     */
    public final void refreshScanTime() {
        // WiFi管理器为空
        if (wifiManager == null) {
            return;
        }
        
        // 检查扫描间隔
        if (DeviceUtil.currentTime() - lastScanResultTime > MIN_SCAN_INTERVAL) {
            // Moving lastScanResultTime lets the next refreshScanResults fetch and ends the wait
            // loop in scanAndWait; calls within 4.9 s of the last stamp are ignored.
            lastScanResultTime = DeviceUtil.currentTime();
        }
    }	
    
    /**
     * 请求强制WiFi扫描
     */
    public final void requestForceScan() {
        if (wifiManager != null) {
            // Only records the request, which updateScan consumes; ignored when there is no
            // WifiManager.
            forceScanRequested = true;
        }
    }

    /**
     * 获取WiFi连接信息
     * 
     * @return WiFi连接信息
     */
    public final WifiInfo getConnectionInfo() {
        // Each call queries the system again and overwrites the stored connectionInfo, which
        // becomes null on failure.
        connectionInfo = fetchConnectionInfo();
        return connectionInfo;
    }
    
    /**
     * 检查WiFi是否启用
     * 
     * @return WiFi启用状态
     */
    public final boolean isWifiEnabled() {
        return wifiEnabled;
    }
    
    /**
     * 检查是否正在扫描
     * 
     * @return 扫描状态
     */
    public final boolean isScanning() {
        return scanning;
    }

    /**
     * 重置WiFi扫描管理器
     * 
     * 清空连接信息和扫描结果，重置状态
     */
    public final void reset() {
        clearResults();
        // Only instance state is cleared; the static timestamps, scanCount and bssidTimestamps
        // keep their values, so rate limits carry over after a reset.
        scanResults.clear();
    }
}
