/*
 * Saves the push token each vendor's service reports, one preference per vendor, so a new token
 * from the same vendor overwrites the old one. Nothing here reads the tokens back.
 */
package com.belvinex.shejiao.manager;

import com.belvinex.shejiao.utils.PreferenceUtils;

/**
 * Keeps the push token each vendor's service hands out for this device.
 */
public class PushTokenManager {
    private static PushTokenManager instance;

    public static synchronized PushTokenManager getInstance() {
        if (instance == null) {
            instance = new PushTokenManager();
        }
        return instance;
    }

    /**
     * The key is "push_token_" plus the vendor. For example, saveXiaomiToken writes under
     * "push_token_xiaomi".
     */
    private void saveToken(String vendor, String token) {
        PreferenceUtils.putString(ContextManager.getInstance().getContext(), "push_token_" + vendor, token);
    }

    public void saveHuaweiToken(String token) {
        saveToken("huawei", token);
    }

    public void saveXiaomiToken(String token) {
        saveToken("xiaomi", token);
    }

    public void saveOppoToken(String token) {
        saveToken("oppo", token);
    }

    public void saveVivoToken(String token) {
        saveToken("vivo", token);
    }
}
