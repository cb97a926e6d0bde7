/*
 * Reads the application's manifest meta-data once in init and serves each service key by its
 * meta-data name. Before init, if the lookup throws, or if the manifest has no meta-data, the
 * empty bundle stays. In those cases every getter returns an empty string, which SdkManager treats
 * as "service off".
 */
package com.belvinex.shejiao.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The third-party services' keys, read from the manifest's meta-data. A key left empty there
 * keeps its service off.
 */
public class AppKeyManager {
    private static AppKeyManager instance;
    /**
     * Starts empty so get works even before init or after a failed lookup.
     */
    private Bundle keys = new Bundle();

    public static synchronized AppKeyManager getInstance() {
        if (instance == null) {
            instance = new AppKeyManager();
        }
        return instance;
    }

    public void init() {
        try {
            Context context = ContextManager.getInstance().getContext();
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                keys = metaData;
            }
        } catch (Exception e) {
            // A failed lookup is only logged; keys keeps whatever bundle it held before.
            e.printStackTrace();
        }
    }

    private String get(String name) {
        // Bundle.getString returns the default both for a missing name and for a value that is not
        // a String. A meta-data value the manifest parses as a number therefore also comes back as
        // "".
        return keys.getString(name, "");
    }

    public String getUmengAppKey() {
        return get("UMENG_APPKEY");
    }

    public String getWechatAppId() {
        return get("WECHAT_APPID");
    }

    public String getHuaweiAppId() {
        return get("HUAWEI_APPID");
    }

    public String getXiaomiAppId() {
        return get("XIAOMI_APPID");
    }

    public String getXiaomiAppKey() {
        return get("XIAOMI_APPKEY");
    }

    public String getOppoAppKey() {
        return get("OPPO_APPKEY");
    }

    public String getOppoAppSecret() {
        return get("OPPO_APPSECRET");
    }

    public String getVivoAppId() {
        return get("com.vivo.push.app_id");
    }

    public String getVivoAppKey() {
        return get("com.vivo.push.api_key");
    }
}
