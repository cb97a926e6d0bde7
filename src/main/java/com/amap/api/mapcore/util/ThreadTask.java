/*
 * Wraps work in a Runnable that reports to a TaskCallback: run calls runTask and then onFinish,
 * and cancelTask calls onCancel. TaskExecutor sets the callback on submit.
 */
package com.amap.api.mapcore.util;

/**
 * 封装一个线程任务，可设置回调机制。
 */
public abstract class ThreadTask implements Runnable {
    TaskCallback listener;

    /**
     * 执行线程任务。
     */
    public abstract void runTask();

    /**
     * 取消线程任务。
     */
    public final void cancelTask() {
        try {
            // Before the task is submitted there is no listener, so cancelling does nothing.
            if (this.listener != null) {
                this.listener.onCancel(this);
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e, "ThreadTask", "cancelTask");
            e.printStackTrace();

        }
    }

    @Override
    public final void run() {
        try {
            // Thread.interrupted also clears the flag; an interrupt before or during runTask skips
            // onFinish, and any thrown error is reported instead.
            if (Thread.interrupted()) {
                return;
            }
            runTask();
            if (Thread.interrupted()) {
                return;
            }
            if (this.listener != null) {
                this.listener.onFinish(this);
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e, "ThreadTask", "run");
            e.printStackTrace();
        }
    }

    interface TaskCallback {
        void onCancel(ThreadTask task);

        void onFinish(ThreadTask task);
    }

}
