/*
 * Runs every public call as a message on one action thread, so option, listener, start and stop
 * changes apply in the order they were posted and never race each other. Starting posts a
 * get-location action that posts itself again after each interval; stopping clears those queued
 * actions and tells the LocationService to stop. Fixes come from the service as what-1 messages on
 * the result looper and reach the listeners only while the locating flag is set. After destroy the
 * action handler is null and later calls are dropped.
 */
package com.amap.api.mapcore.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_locationManagerBase;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map SDK's own locating client, used when the location SDK's APSService is not declared.
 * Calls are queued to an action thread that drives a LocationService; its fixes come back on
 * the creating thread's looper (or the main one) and go to every listener.
 */
public final class DefaultLocationManager implements Inner_3dMap_locationManagerBase {
    /**
     * Message codes for the action thread; each maps to one do-method in its handler.
     */
    static final int ACTION_SET_OPTION = 1001;
    static final int ACTION_SET_LISTENER = 1002;
    static final int ACTION_REMOVE_LISTENER = 1003;
    static final int ACTION_START_LOCATION = 1004;
    static final int ACTION_GET_LOCATION = 1005;
    static final int ACTION_STOP_LOCATION = 1006;
    static final int ACTION_DESTROY = 1007;
    Context context;
    /**
     * Copy-on-write lets callBackLocation iterate on the result looper while the action thread
     * adds or removes listeners.
     */
    final CopyOnWriteArrayList<Inner_3dMap_locationListener> listeners = new CopyOnWriteArrayList<Inner_3dMap_locationListener>();
    /**
     * Guards actionHandler so a send cannot use it while doDestroy clears it.
     */
    final Object lock = new Object();
    Handler resultHandler;
    HandlerThread actionThread;
    Handler actionHandler;
    Inner_3dMap_locationOption locationOption = new Inner_3dMap_locationOption();
    LocationService locationService;
    Inner_3dMap_locationOption.Inner_3dMap_Enum_LocationMode locationMode = Inner_3dMap_locationOption.Inner_3dMap_Enum_LocationMode.Hight_Accuracy;
    /**
     * Written on the action thread and read on the result looper, hence volatile.
     */
    volatile boolean locating = false;

    public DefaultLocationManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context参数不能为null");
        }
        this.context = context.getApplicationContext();
        // A thread without a looper, such as a plain worker thread, gets its results on the main
        // thread instead.
        Looper looper = Looper.myLooper() == null ? this.context.getMainLooper() : Looper.myLooper();
        resultHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what 1 carry a fix; any other is ignored.
                if (msg.what == 1) {
                    callBackLocation((Inner_3dMap_location) msg.obj);
                }
            }
        };
        locationService = new LocationService(this.context, resultHandler);
        actionThread = new HandlerThread("locationClientActionThread");
        actionThread.start();
        actionHandler = new Handler(actionThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A failing action is reported and swallowed, so the thread keeps handling later
                // ones.
                try {
                    switch (msg.what) {
                        case ACTION_SET_OPTION:
                            doSetLocationOption((Inner_3dMap_locationOption) msg.obj);
                            break;
                        case ACTION_SET_LISTENER:
                            doSetLocationListener((Inner_3dMap_locationListener) msg.obj);
                            break;
                        case ACTION_REMOVE_LISTENER:
                            doUnregisterListener((Inner_3dMap_locationListener) msg.obj);
                            break;
                        case ACTION_START_LOCATION:
                            doStartLocation();
                            break;
                        case ACTION_GET_LOCATION:
                            doGetLocation();
                            break;
                        case ACTION_STOP_LOCATION:
                            doStopLocation();
                            break;
                        case ACTION_DESTROY:
                            doDestroy();
                            break;
                    }
                } catch (Throwable e) {
                    ExceptionReporter2.reportException(e, "ClientActionHandler", "handleMessage");
                }
            }
        };
    }

    private void sendAction(int what, Object obj, long delay) {
        synchronized (lock) {
            // Null after destroy, so calls made after it are silently dropped.
            if (actionHandler != null) {
                Message message = Message.obtain();
                message.what = what;
                message.obj = obj;
                actionHandler.sendMessageDelayed(message, delay);
            }
        }
    }

    private void removeAction(int what) {
        synchronized (lock) {
            if (actionHandler != null) {
                actionHandler.removeMessages(what);
            }
        }
    }

    @Override
    public final void setLocationOption(Inner_3dMap_locationOption option) {
        sendAction(ACTION_SET_OPTION, option, 0);
    }

    @Override
    public final void setLocationListener(Inner_3dMap_locationListener listener) {
        sendAction(ACTION_SET_LISTENER, listener, 0);
    }

    @Override
    public final void startLocation() {
        sendAction(ACTION_START_LOCATION, null, 0);
    }

    @Override
    public final void stopLocation() {
        sendAction(ACTION_STOP_LOCATION, null, 0);
    }

    @Override
    public final void unRegisterLocationListener(Inner_3dMap_locationListener listener) {
        sendAction(ACTION_REMOVE_LISTENER, listener, 0);
    }

    @Override
    public final void destroy() {
        sendAction(ACTION_DESTROY, null, 0);
    }

    /** The last valid fix any client got. */
    @Override
    public final Inner_3dMap_location getLastKnownLocation() {
        return LocationConverter.cachedLocation;
    }

    /** A new mode while locating restarts locating, so sensors start or stop with it. */
    final void doSetLocationOption(Inner_3dMap_locationOption option) {
        locationOption = option == null ? new Inner_3dMap_locationOption() : option;
        locationService.setLocationOption(locationOption);
        // Compares with the previous mode before it is overwritten below; the same mode, or any
        // mode while stopped, does not restart.
        if (locating && !locationMode.equals(locationOption.getLocationMode())) {
            doStopLocation();
            doStartLocation();
        }
        locationMode = locationOption.getLocationMode();
    }

    final void doSetLocationListener(Inner_3dMap_locationListener listener) {
        if (listener == null) {
            // Thrown on the action thread, where the handler reports it; the caller of
            // setLocationListener does not see it.
            throw new IllegalArgumentException("listener参数不能为null");
        }
        // Adding the same listener twice keeps one entry, so it gets each fix once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** With no listener left, locating stops. */
    final void doUnregisterListener(Inner_3dMap_locationListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            doStopLocation();
        }
    }

    final void doStartLocation() {
        // A second start while locating adds no second chain of get actions.
        if (locating) {
            return;
        }
        locating = true;
        sendAction(ACTION_GET_LOCATION, null, 0);
    }

    /** One fix, then the next after the option's interval (at least 1 s) unless locating once. */
    final void doGetLocation() {
        locationService.getLocation();
        if (!locationOption.isOnceLocation()) {
            // The interval is clamped to at least 1000 ms: 500 waits 1000 ms, 2000 waits 2000 ms.
            sendAction(ACTION_GET_LOCATION, null, Math.max(locationOption.getInterval(), 1000));
        }
    }

    final void doStopLocation() {
        locating = false;
        // Dropping queued get actions ends the self-repeating chain; a fix already on its way is
        // dropped by callBackLocation since the flag is now false.
        removeAction(ACTION_START_LOCATION);
        removeAction(ACTION_GET_LOCATION);
        locationService.stopLocation();
    }

    final void doDestroy() {
        doStopLocation();
        locationService.destroy();
        listeners.clear();
        // Cleared under the lock so a concurrent send either posts before the clear or sees null.
        synchronized (lock) {
            actionHandler.removeCallbacksAndMessages(null);
            actionHandler = null;
        }
        // Ends the action thread's looper once this message returns.
        actionThread.quit();
        // Fixes already posted to the result looper are discarded.
        resultHandler.removeCallbacksAndMessages(null);
    }

    /** Keeps a valid fix as the last known one and hands the fix to the listeners while locating. */
    final void callBackLocation(Inner_3dMap_location location) {
        if (LocationValidator.isValid(location)) {
            // The cache is updated even while stopped, so getLastKnownLocation can reflect a late
            // fix.
            LocationConverter.cachedLocation = location;
        }
        if (!locating) {
            return;
        }
        for (Inner_3dMap_locationListener listener : listeners) {
            // Every fix is passed on, valid or not; only valid ones are cached.
            listener.onLocationChanged(location);
        }
        if (locationOption.isOnceLocation()) {
            // With once-location, the first delivered fix ends locating.
            doStopLocation();
        }
    }
}
