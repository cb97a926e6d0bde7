/*
 * Runs ThreadTask objects on a subclass-supplied ThreadPoolExecutor and tracks each submitted
 * task's Future in a map until the task ends. execute submits a task and records its Future. The
 * task then calls back through taskListener, which removes the entry on finish, or removes it and
 * cancels the Future with interruption on cancel. destroy cancels every tracked Future, clears the
 * map and shuts the executor down, after which awaitTermination can wait for running work.
 */
package com.amap.api.mapcore.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutor {
    protected ThreadPoolExecutor executor;
    private ConcurrentHashMap<ThreadTask, Future<?>> futures = new ConcurrentHashMap<>();
    /**
     * onCancel passes true so a running thread is interrupted; onFinish passes false since the
     * task has already finished.
     */
    protected ThreadTask.TaskCallback taskListener = new ThreadTask.TaskCallback() {
        @Override
        public final void onCancel(ThreadTask task) {
            removeFuture(task, true);
        }

        @Override
        public final void onFinish(ThreadTask task) {
            removeFuture(task, false);
        }
    };

    private synchronized void addFuture(ThreadTask task, Future<?> future) {
        try {
            this.futures.put(task, future);
        } catch (Throwable e) {
            ExceptionReporter.report(e, "TPool", "addQueue");
            e.printStackTrace();
        }
    }

    private synchronized boolean containsTask(ThreadTask task) {
        boolean ret = false;
        try {
            ret = this.futures.containsKey(task);
        } catch (Throwable e) {
            ExceptionReporter.report(e, "TPool", "contain");
            e.printStackTrace();
        }
        return ret;
    }

    public final void awaitTermination(long timeout, TimeUnit unit) {
        try {
            if (this.executor != null) {
                this.executor.awaitTermination(timeout, unit);
            }
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    public final synchronized void execute(ThreadTask task) {
        // A task already tracked, matched by equals and hashCode, is ignored, so submitting it
        // twice runs it once until its entry is removed.
        if (containsTask(task)) {
            return;
        }
        // With no executor or after shutdown, the task is dropped without its listener being set.
        if (this.executor != null && !this.executor.isShutdown()) {
            // The listener must be set before submit so a fast task can remove its own entry; the
            // entry is added after submit while this lock is held, so a task that finishes first
            // waits in removeFuture until its entry is there.
            task.listener = taskListener;
            Future<?> future = null;
            try {
                future = this.executor.submit(task);
            } catch (RejectedExecutionException e) {
                ExceptionReporter.report(e, "TPool", "addTask");
                return;
            }
            if (future == null) {
                return;
            }
            addFuture(task, future);
        }
    }

    protected final synchronized void removeFuture(ThreadTask task, boolean isSetInterrupt) {
        try {
            Future<?> future = this.futures.remove(task);
            // Cancelling only when an entry was still there makes a second cancel, or a cancel
            // after finish, do nothing.
            if (isSetInterrupt && future != null) {
                future.cancel(true);
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e, "TPool", "removeQueue");
            e.printStackTrace();
        }
    }

    public final void destroy() {
        try {
            // The map isn't locked here, so tasks ending during the loop may remove entries at the
            // same time, which ConcurrentHashMap iteration tolerates.
            for (Map.Entry<ThreadTask, Future<?>> e : futures.entrySet()) {
                ThreadTask key = e.getKey();
                Future<?> future = futures.get(key);
                if (future != null) {
                    try {
                        future.cancel(true);
                    } catch (Exception ez) {
                        ez.printStackTrace();
                    }
                }
            }
            this.futures.clear();
        } catch (Throwable e) {
            ExceptionReporter.report(e, "TPool", "destroy");
            e.printStackTrace();
        }
        if (this.executor != null) {
            // After shutdown, later execute calls are dropped by the isShutdown check.
            this.executor.shutdown();
        }
    }
}
