/*
 * Creates and holds the WeChat OpenSDK API object. getWXApi returns null until register runs, and
 * a second register replaces the object.
 */
package com.belvinex.shejiao.manager;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's connection to WeChat; null while no WeChat app id is configured.
 */
public class WXApiManager {
    private static WXApiManager instance;
    private IWXAPI api;

    public static synchronized WXApiManager getInstance() {
        if (instance == null) {
            instance = new WXApiManager();
        }
        return instance;
    }

    public void register(Context context, String appId) {
        // The third argument, true, tells the SDK to check the app's signature.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public IWXAPI getWXApi() {
        return api;
    }
}
