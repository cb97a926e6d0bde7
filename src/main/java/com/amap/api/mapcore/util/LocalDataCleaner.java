package com.amap.api.mapcore.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stores offline log batches on disk, one line per batch in a file per SDK product, for a later
 * upload.
 */
public final class LocalDataCleaner {
    static final String LOG_DIR = "amap_offline_log";

    /** Appends the batch on a plain worker thread, so the caller is not held up by the disk. */
    public static void runTask(final OfflineLogTask task, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                write(task, context);
            }
        }, "offlineLogTask").start();
    }

    static synchronized void write(OfflineLogTask task, Context context) {
        try {
            File dir = new File(context.getFilesDir(), LOG_DIR);
            dir.mkdirs();
            String product = task.platformInfo == null ? "loc" : task.platformInfo.getProduct();
            try (FileOutputStream out = new FileOutputStream(new File(dir, product), true)) {
                out.write((task.content + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            ExceptionReporter2.reportException(e, "OfflineLocManager", "runTask");
        }
    }
}
