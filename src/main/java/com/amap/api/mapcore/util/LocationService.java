/*
 * Runs location requests on a dedicated handler thread, taking a fix from the sensor provider or,
 * when it has none, from the network provider as the option's mode allows. getLocation starts the
 * sensor provider unless the mode is Battery_Saving, then queues message 1, which LocationHandler
 * handles on the worker looper by calling doGetLocation. Each non-null result is posted to the
 * caller's handler as message 1. Error-free GPS fixes are buffered as JSON and handed to an
 * OfflineLogTask once the preference-driven batch size is reached, and again on destroy. destroy
 * also quits the thread and clears the initialized flag, so initProviders rebuilds the providers
 * on the next request.
 */
package com.amap.api.mapcore.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocationService {
    Context context = null;
    SensorLocationProvider sensorProvider = null;
    NetworkLocationProvider networkProvider = null;
    LocationThread locationThread = null;
    Handler locationHandler = null;
    Handler callbackHandler = null;
    boolean locating = false;
    boolean initialized = false;
    private static boolean offlineLogEnabled = true;
    /**
     * Static, so it is shared by every instance; loadSpConfig overwrites this default with the
     * stored value, clamped to the range 30 to 500.
     */
    private static int maxBatchSize = 200;
    final int maxBatchLimit = 500;
    final int minBatchLimit = 30;
    Inner_3dMap_locationOption locationOption = null;
    private JSONArray offlineLocations = null;
    Object lock = new Object();

    public LocationService(Context context, Handler handler) {
        try {
            // The catch below reports this exception as well, so the constructor returns with no
            // providers and no worker thread.
            if (context == null) {
                throw new IllegalArgumentException("Context参数不能为null");
            } else {
                this.context = context.getApplicationContext();
                callbackHandler = handler;
                locationOption = new Inner_3dMap_locationOption();
                initProviders();
                startLocationThread();
            }
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "LocationService", "<init>");
        }
    }

    private void loadSpConfig() {
        try {
            offlineLogEnabled = SharedPrefsUtil.getPrefsBoolean(context, "maploc", "ue");
            maxBatchSize = SharedPrefsUtil.getPrefsInt(context, "maploc", "opn");
            // For example, a stored 1000 becomes 500 and a stored 10 becomes 30.
            if (maxBatchSize > maxBatchLimit) {
                maxBatchSize = maxBatchLimit;
            }
            if (maxBatchSize < minBatchLimit) {
                maxBatchSize = minBatchLimit;
            }
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "LocationService", "getSPConfig");
        }

    }

    private synchronized void recordOfflineLocation(Inner_3dMap_location location) {
        try {
            if (!offlineLogEnabled) {
                return;
            }

            if (location == null) {
                return;
            }

            // Only error-free GPS fixes are buffered; network results and failed fixes are
            // skipped.
            if (location.getErrorCode() == 0 && location.getLocationType() == Inner_3dMap_location.LOCATION_TYPE_GPS) {
                if (offlineLocations == null) {
                    offlineLocations = new JSONArray();
                }
                JSONObject locationItem = new JSONObject();
                locationItem.put("lon", location.getLongitude());
                locationItem.put("lat", location.getLatitude());
                locationItem.put("type", 0);
                locationItem.put("timestamp", DeviceUtil.getTimestamp());

                offlineLocations = offlineLocations.put(locationItem);
                // With a batch size of 30, the 30th buffered fix triggers a write, which nulls the
                // array so the next fix starts a new one.
                if (offlineLocations.length() >= maxBatchSize) {
                    writeOfflineLog();
                }
            }
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "LocationService", "recordOfflineLocLog");
        }

    }

    /**
     * 位置请求工作线程
     */
    static final class LocationThread extends HandlerThread {
        public LocationThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            try {
                // Any throwable escaping the looper is swallowed, so the worker thread ends
                // without reporting it.
                super.run();
            } catch (Throwable e) {
            }
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
        }
    }

    /**
     * 启动工作线程
     */
    private void startLocationThread() {
        // 打开单独线程
        locationThread = new LocationThread("locServiceAction");
        locationThread.setPriority(Thread.NORM_PRIORITY);
        locationThread.start();
        // getLooper waits until the started thread has prepared its looper, so start must come
        // before this line.
        locationHandler = new LocationHandler(locationThread.getLooper());
    }

    /**
     * 初始化定位模块
     */
    private void initProviders() {
        try {
            if (locationOption == null) {
                locationOption = new Inner_3dMap_locationOption();
            }
            // destroy resets this flag, so a later request creates the providers again and reloads
            // the stored config.
            if (initialized) {
                return;
            }
            sensorProvider = new SensorLocationProvider(context);
            networkProvider = new NetworkLocationProvider(context);
            networkProvider.setLocationOption(locationOption);
            loadSpConfig();
            initialized = true;
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "LocationService", "init");
        }
    }

    private synchronized void writeOfflineLog() {
        try {
            if (offlineLocations != null && offlineLocations.length() > 0) {
                PlatformInfo platformInfo = ExceptionReporter2.getPlatformInfo();
                // The array is serialized before it is dropped, so the task gets its own copy and
                // later fixes go into a fresh array.
                LocalDataCleaner.runTask(new OfflineLogTask(this.context, platformInfo, offlineLocations.toString()), this.context);
                offlineLocations = null;
            }
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "LocationService", "writeOfflineLog");
        }

    }

    private void clearHandler() {
        synchronized (lock) {
            if (locationHandler != null) {
                // A null token removes every pending message and callback, not only location
                // requests.
                locationHandler.removeCallbacksAndMessages(null);
            }
            // Once null, getLocation queues nothing until a new handler exists.
            locationHandler = null;
        }

    }

    private void removeLocationMessages() {
        synchronized (lock) {
            if (locationHandler != null) {
                // Only pending request messages are removed; the handler and its thread stay
                // usable.
                locationHandler.removeMessages(1);
            }
        }
    }

    public final class LocationHandler extends Handler {

        public LocationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs on the worker thread, so provider calls stay off the caller's thread.
                case 1: // 执行一次定位动作
                    doGetLocation();
                    break;
            }
        }

    }

    public final void getLocation() {
        try {
            initProviders();
            // The locating flag ensures the sensor provider is started only once across repeated
            // calls.
            if (!locationOption.getLocationMode().equals(Inner_3dMap_locationOption.Inner_3dMap_Enum_LocationMode.Battery_Saving)) {
                if (!locating) {
                    locating = true;
                    sensorProvider.startLocation();
                }
            }
            if (locationHandler != null) {
                locationHandler.sendEmptyMessage(1);
            }
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "LocationService", "getLocation");
        }

    }

    public final void setLocationOption(Inner_3dMap_locationOption locationOption) {
        // 替换之前设置的定位配置

        this.locationOption = locationOption;
        if (this.locationOption == null) {
            this.locationOption = new Inner_3dMap_locationOption();
        }
        if (networkProvider != null) {
            networkProvider.setLocationOption(locationOption);
        }
    }

    final void doGetLocation() {
        Inner_3dMap_location location = null;
        try {
            // Switching to Battery_Saving stops a sensor provider that an earlier request started.
            if (locationOption.getLocationMode().equals(Inner_3dMap_locationOption.Inner_3dMap_Enum_LocationMode.Battery_Saving)) {
                if (locating) {
                    sensorProvider.stopLocation();
                    locating = false;
                }
            }
            // A sensor fix is preferred; the network provider is asked only when the mode is not
            // Device_Sensors, so Device_Sensors with no sensor fix yields null and nothing is
            // posted.
            if (sensorProvider.hasLocation()) {
                location = sensorProvider.getLastLocation();
            } else {
                if (!locationOption.getLocationMode().equals(Inner_3dMap_locationOption.Inner_3dMap_Enum_LocationMode.Device_Sensors)) {
                    location = networkProvider.getLocation();
                }
            }
            // The caller receives the location as obj with what set to 1.
            if (callbackHandler != null && location != null) {
                Message message = Message.obtain();
                message.obj = location;
                message.what = 1;
                callbackHandler.sendMessage(message);
            }

            // A null location returns early inside recordOfflineLocation.
            recordOfflineLocation(location);
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "LocationService", "doGetLocation");
        }

    }

    public final void destroy() {
        try {
            stopLocation();
            clearHandler();
            if (locationThread != null) {
                // On API 18 and up, quitSafely is called by reflection; if that call throws, plain
                // quit is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    try {
                        ReflectionUtil.invokeMethod(locationThread, HandlerThread.class, "quitSafely");
                    } catch (Throwable e) {
                        locationThread.quit();
                    }
                } else {
                    locationThread.quit();
                }
            }
            locationThread = null;
            networkProvider.destroy();
            locating = false;
            initialized = false;
            // Flushes buffered fixes that never reached the batch size, so they are still written.
            writeOfflineLog();
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "LocationService", "destroy");
        }

    }

    public final void stopLocation() {
        // 取消正在定位中
        locating = false;
        try {
            removeLocationMessages();
            if (sensorProvider != null) {
                sensorProvider.stopLocation();
            }
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "LocationService", "stopLocation");
        }

    }
}
