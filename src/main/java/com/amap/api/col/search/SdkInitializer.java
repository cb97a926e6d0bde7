package com.amap.api.col.search;

import android.content.Context;

/**
 * Once per process, before the first search: keeps the application context and the SDK's
 * description for the search calls that follow.
 */
public final class SdkInitializer {
    private static SdkInitializer instance;

    final Context context;
    final SdkInfo sdkInfo;

    private SdkInitializer(Context context) {
        this.context = context.getApplicationContext();
        this.sdkInfo = ServiceConfig.getSdkInfo(false);
    }

    public static synchronized SdkInitializer checkInit(Context context) {
        if (instance == null) {
            instance = new SdkInitializer(context);
        }
        return instance;
    }
}
