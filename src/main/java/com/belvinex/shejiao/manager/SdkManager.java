/*
 * Registers the app with WeChat only when the manifest supplies a WeChat app id. It must run after
 * AppKeyManager.init; otherwise the id reads empty and registration is skipped.
 */
package com.belvinex.shejiao.manager;

import android.text.TextUtils;

/**
 * Starts the SDKs that need the app's keys.
 */
public class SdkManager {
    private static SdkManager instance;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void init() {
        String wechatAppId = AppKeyManager.getInstance().getWechatAppId();
        if (!TextUtils.isEmpty(wechatAppId)) {
            WXApiManager.getInstance().register(ContextManager.getInstance().getContext(), wechatAppId);
        }
    }
}
