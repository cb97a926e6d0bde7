package com.amap.api.mapcore.util;

import android.content.Context;

import java.io.File;

/**
 * Deletes a city's offline data: the partial zip, the unpacked directory and its record; the city
 * goes back to nothing downloaded.
 */
public class OfflineFileRemover {
    private final Context context;

    public OfflineFileRemover(Context context) {
        this.context = context;
    }

    public void remove(OfflineCity city) {
        city.tmpFile().delete();
        delete(city.dataDir());
        DownloadDatabase.getInstance(context.getApplicationContext()).deleteRecord(city.getCode());
        city.setCompleteCode(0);
        city.changeState(6);
        OfflineDownloadManager manager = OfflineDownloadManager.getInstance(context);
        if (manager != null && manager.offlineStore != null) {
            manager.offlineStore.updateCity(city);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
