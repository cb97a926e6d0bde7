/*
 * Runs cache work for this component on GlobalThreadPool. init queues a ConfigTask whose
 * constructor sets type 2, so it takes the upload branch. That branch prepares the shared
 * CacheParams (store, interval, device-info buffer, key and limits) and calls
 * CacheFileHelper.uploadCacheFiles. Type 1 instead writes the holder's data as a new cache file
 * keyed by the current time, holding the class lock while it does so.
 */
package com.amap.api.col.search;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.amap.api.mapcore.util.DailyCountLimit;
import com.amap.api.mapcore.util.DeviceIdUtil;
import com.amap.api.mapcore.util.GlobalThreadPool;
import com.amap.api.mapcore.util.ThreadTask;
import com.amap.api.mapcore.util.TimeIntervalLimit;

import java.lang.ref.WeakReference;

/**
 * The size settings are in KB and are multiplied by 1024 before being passed to DailyCountLimit.
 */
public class OfflineManager {
    static boolean enabled = false;
    static int cacheSizeKb = 20;
    static int offlineSizeKb = 0;
    private static int offlineLimitKb = 10;
    private static WeakReference<CacheParams> paramsRef = null;
    static int cacheVersion = 1000;

    static final class ConfigTask extends ThreadTask {
        private TaskHolder holder;
        private Context context;
        private int type;

        ConfigTask(Context context) {
            this.context = context;
            this.type = 2;
        }

        @Override
        public final void runTask() {
            try {
                if (this.type == 1) {
                    // The class lock serialises writes by concurrent type 1 tasks, and the
                    // millisecond timestamp serves as the cache key.
                    synchronized (OfflineManager.class) {
                        String timestamp = Long.toString(System.currentTimeMillis());
                        CacheParams params = CacheStore.getParams(OfflineManager.paramsRef);
                        CacheStore.init(this.context, params, CacheKeys.STORE_NAME, OfflineManager.cacheVersion, 2097152, "6");
                        // An encryptor is created only when the params lack one, so an existing
                        // one is reused.
                        if (params.encryptor == null) {
                            params.encryptor = new ResponseWrapper(new StreamWrapper(new ResponseHandler(new StreamWrapper())));
                        }
                        CacheFileHelper.writeCacheFile(timestamp, this.holder.getData(), params);
                    }
                } else if (this.type == 2) {
                    CacheParams params = CacheStore.getParams(OfflineManager.paramsRef);
                    CacheStore.init(this.context, params, CacheKeys.STORE_NAME, OfflineManager.cacheVersion, 2097152, "6");
                    // Overwritten on every run and used below when building the TimeIntervalLimit.
                    params.intervalMs = 14400000;
                    // The device-info buffer is built once per params object and then kept.
                    // uploadCacheFiles later appends cached files to it.
                    if (params.buffer == null) {
                        ResponseWrapper wrapper = new ResponseWrapper(new StreamWrapper(new ResponseHandler()));
                        params.buffer = new AppInfoCache(new SdkInfo(this.context, new DefaultStrategy(), wrapper, new String(CryptoUtil.randomKey(10)), ApiKeyProvider.getAppKey(this.context), DeviceIdUtil.getSerial(this.context), DeviceIdUtil.getAndroidId(this.context), DeviceIdUtil.getMacAddress2(this.context), DeviceIdUtil.getOsName(), Build.MANUFACTURER, Build.DEVICE, DeviceIdUtil.getNetworkTypeName(this.context), ApiKeyProvider.getAppName(this.context), Build.MODEL, ApiKeyProvider.getPackageName(this.context), ApiKeyProvider.getVersionName(this.context), DeviceIdUtil.getCpuArch(), DeviceIdUtil.getTimezone(this.context), String.valueOf(Build.VERSION.SDK_INT)));
                    }
                    // An empty fallback key is replaced, so TimeIntervalLimit always receives a
                    // non-empty key.
                    if (TextUtils.isEmpty(params.fallbackKey)) {
                        params.fallbackKey = "fKey";
                    }
                    // A new limit chain replaces any earlier one on each run. With the default
                    // sizes, DailyCountLimit receives 10240, 20480 and 0 bytes.
                    params.stats = new TimeIntervalLimit(this.context, params.intervalMs, params.fallbackKey, new DailyCountLimit(this.context, OfflineManager.enabled, OfflineManager.offlineLimitKb * 1024, OfflineManager.cacheSizeKb * 1024, "offLocKey", OfflineManager.offlineSizeKb * 1024));
                    CacheFileHelper.uploadCacheFiles(params);
                }
            } catch (Throwable th) {
                // Failures in either branch are reported under a tag naming that branch instead of
                // propagating.
                ErrorReporter.reportError(th, "ofm", this.type == 1 ? "aple" : "uold");
            }
        }
    }

    /**
     * Work runs on GlobalThreadPool, so this returns before the upload finishes.
     */
    public static void init(Context context) {
        GlobalThreadPool.getInstance().execute(new ConfigTask(context));
    }
}
