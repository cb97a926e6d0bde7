package com.amap.api.mapcore.util;

import android.content.Context;

/**
 * One batch of recorded fixes (a JSON array) waiting to be stored for the SDK's log upload.
 */
public final class OfflineLogTask {
    final Context context;
    final PlatformInfo platformInfo;
    final String content;

    public OfflineLogTask(Context context, PlatformInfo platformInfo, String content) {
        this.context = context;
        this.platformInfo = platformInfo;
        this.content = content;
    }
}
