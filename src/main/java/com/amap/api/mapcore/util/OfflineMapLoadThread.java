package com.amap.api.mapcore.util;

import android.content.Context;

import java.io.File;

/**
 * At start-up: drops the record of a finished city whose data directory is gone, then has the
 * manager apply the records to its cities (verify, which tells the listener).
 */
public class OfflineMapLoadThread extends Thread {
    private final Context context;

    public OfflineMapLoadThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        DownloadDatabase db = DownloadDatabase.getInstance(context.getApplicationContext());
        for (DownloadRecord record : db.getAllRecords()) {
            if (record.state == 4 && !new File(OfflineDownloadManager.cacheDirPath + record.pinyin).exists()) {
                db.deleteRecord(record.code);
            }
        }
        if (isInterrupted()) {
            return;
        }
        OfflineDownloadManager manager = OfflineDownloadManager.getInstance(context);
        if (manager != null) {
            manager.verify();
        }
    }
}
