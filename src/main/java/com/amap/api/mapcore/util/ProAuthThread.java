/*
 * Retries a check of whether the map's key may use pro features a bounded number of times, at
 * fixed delays. run() posts delayed messages to a main-looper Handler. While the static done flag
 * is false, each message hands one reused AuthCheckTask to TaskScheduler. The task counts attempts
 * in static state and stops once its loader returns a result or the attempts pass the cap. On a
 * failed result or when the attempts run out, it turns off pro-function auth in the MapConfig. The
 * counters are static and shared by every instance; the constructor and interrupt both reset them.
 */
package com.amap.api.mapcore.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.mapcore.MapConfig;

import java.lang.ref.WeakReference;

public final class ProAuthThread extends Thread {
    private WeakReference<Context> mContextRef;
    private IAMapDelegate mMapDelegate;
    /**
     * Set to true only by AuthCheckTask and cleared only by reset; once true, queued messages and
     * tasks do nothing.
     */
    private static boolean sAuthDone;
    private static int sCheckCount;
    /**
     * With these defaults, messages arrive at 30, 60, 90 and 120 seconds after run starts.
     */
    private static long sCheckIntervalMs = 30000L;
    private static int sMaxChecks = 3;
    private AuthCheckTask mAuthTask;
    private Handler mHandler;

    /**
     * Holds weak references so a queued task keeps neither the map nor the context alive; the
     * loader is made on the first run that finds a live context.
     */
    static final class AuthCheckTask extends ThreadTask {
        private WeakReference<Context> mContextRef;
        private WeakReference<IAMapDelegate> mDelegateRef;
        private ProAuthLoader mLoader;

        public AuthCheckTask(IAMapDelegate delegate, Context context) {
            super();
            this.mDelegateRef = null;
            this.mContextRef = null;
            this.mDelegateRef = new WeakReference<IAMapDelegate>(delegate);
            if (context != null) {
                this.mContextRef = new WeakReference<Context>(context);
            }
        }

        /**
         * Runs on the map's own event queue through queueEvent. It always clears pro-function
         * auth, and only when the config uses pro features does it reapply the custom style,
         * reload it and show a toast; the toast gets a null context if the context is gone.
         */
        private void refreshCustomStyle() {
            final IAMapDelegate mapDelegate;
            if (this.mDelegateRef != null && this.mDelegateRef.get() != null && (mapDelegate = (IAMapDelegate) this.mDelegateRef.get()) != null && mapDelegate.getMapConfig() != null) {
                mapDelegate.queueEvent(new Runnable() {
                    public final void run() {
                        if (mapDelegate != null && mapDelegate.getMapConfig() != null) {
                            MapConfig config = mapDelegate.getMapConfig();
                            config.setProFunctionAuthEnable(false);
                            if (config.isUseProFunction()) {
                                mapDelegate.setMapCustomEnable(config.isCustomStyleEnable(), true);
                                mapDelegate.reloadMapCustomStyle();
                                ToastUtil.show(AuthCheckTask.this.mContextRef == null ? null : (Context) AuthCheckTask.this.mContextRef.get(), "\u9274\u6743\u5931\u8d25\uff0c\u5f53\u524dkey\u6ca1\u6709\u81ea\u5b9a\u4e49\u7eb9\u7406\u7684\u4f7f\u7528\u6743\u9650\uff0c\u81ea\u5b9a\u4e49\u7eb9\u7406\u76f8\u5173\u5185\u5bb9\uff0c\u5c06\u4e0d\u4f1a\u5448\u73b0\uff01");
                            }
                        }
                    }
                });
            }
        }

        public final void runTask() {
            try {
                if (!ProAuthThread.sAuthDone) {
                    if (this.mLoader == null && this.mContextRef != null && this.mContextRef.get() != null) {
                        this.mLoader = new ProAuthLoader((Context) this.mContextRef.get(), "");
                    }
                    // The counter rises before any network work: the fourth message makes it 4,
                    // above 3, so the check ends as failed without calling the loader.
                    ProAuthThread.sCheckCount = ProAuthThread.sCheckCount + 1;
                    if (ProAuthThread.sCheckCount > ProAuthThread.sMaxChecks) {
                        ProAuthThread.sAuthDone = true;
                        refreshCustomStyle();
                        return;
                    }
                    // With no live context the loader stays null, so the attempt is counted but
                    // nothing is executed.
                    if (this.mLoader != null) {
                        ProAuthLoader.AuthResult result = (ProAuthLoader.AuthResult) this.mLoader.execute();
                        // A null result leaves the done flag false so a later message retries; any
                        // non-null result ends the checking, passed or not.
                        if (result != null) {
                            if (!result.authPassed) {
                                refreshCustomStyle();
                            }
                            ProAuthThread.sAuthDone = true;
                        }
                    }
                }
            } catch (Throwable t) {
                // Errors are reported and logged without setting the done flag, so the next
                // scheduled message can try again.
                ExceptionReporter.report(t, "authForPro", "loadConfigData_uploadException");
                LogUtil.log(MapLogTags.networkTag, "auth exception get data " + t.getMessage());
            }
        }
    }

    private static void reset() {
        sCheckCount = 0;
        sAuthDone = false;
    }

    // Posts one check per attempt, each one interval later than the previous.
    private void scheduleChecks() {
        if (!sAuthDone) {
            // The loop runs from 0 to sMaxChecks inclusive, posting sMaxChecks + 1 messages, so
            // the last one arrives after the cap and forces the failure branch if nothing
            // concluded earlier.
            for (int i = 0; i <= sMaxChecks; i++) {
                this.mHandler.sendEmptyMessageDelayed(0, ((long) (i + 1)) * sCheckIntervalMs);
            }
        }
    }

    /**
     * Drops pending messages and references, then resets the shared static state, which also
     * restarts the count seen by any other instance.
     */
    public final void interrupt() {
        this.mMapDelegate = null;
        this.mContextRef = null;
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages((Object) null);
        }
        this.mHandler = null;
        this.mAuthTask = null;
        reset();
        super.interrupt();
    }

    /**
     * Only schedules messages, so the thread ends almost at once; the checks themselves start when
     * the main looper delivers each message.
     */
    public final void run() {
        try {
            scheduleChecks();
        } catch (Throwable t) {
            ExceptionReporter.report(t, "AMapDelegateImpGLSurfaceView", "mVerfy");
            t.printStackTrace();
            LogUtil.log(MapLogTags.networkTag, "auth pro exception " + t.getMessage());
        }
    }

    public ProAuthThread(Context context, IAMapDelegate gLMapEngine) {
        this.mContextRef = null;
        this.mMapDelegate = null;
        this.mAuthTask = null;
        // handleMessage runs on the main thread; the task is made once and reused, so its loader
        // and weak references last across attempts.
        this.mHandler = new Handler(Looper.getMainLooper()) {
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!ProAuthThread.sAuthDone) {
                    if (ProAuthThread.this.mAuthTask == null) {
                        ProAuthThread.this.mAuthTask = new AuthCheckTask(ProAuthThread.this.mMapDelegate, ProAuthThread.this.mContextRef == null ? null : (Context) ProAuthThread.this.mContextRef.get());
                    }
                    TaskScheduler.getInstance().addTask(ProAuthThread.this.mAuthTask);
                }
            }
        };
        if (context != null) {
            this.mContextRef = new WeakReference<Context>(context);
        }
        this.mMapDelegate = gLMapEngine;
        // Resetting here lets a new instance start from zero attempts even if an earlier one
        // finished.
        reset();
    }
}
