package com.amap.api.col.search;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The search SDK's privacy-consent check. The app states whether its privacy policy names AMap and
 * was shown, and whether the user agreed; every search is refused until all three are true. The
 * answers are kept in the app's preferences, so they last across restarts.
 */
public final class AuthManager {
    private static final String PREFS = "amap_search_privacy";
    private static final String CONTAINS = "contains";
    private static final String SHOWN = "shown";
    private static final String AGREED = "agreed";
    private static final int UNKNOWN = 0;
    private static final int NO = 1;
    private static final int YES = 2;

    public enum AuthResultCode {
        SuccessCode(0),
        ShowUnknowCode(555570),
        ShowNoShowCode(555571),
        InfoUnknowCode(555572),
        InfoNotContainCode(555573),
        AgreeUnknowCode(555574),
        AgreeNotAgreeCode(555575),
        IllegalArgument(20001);

        private final int code;

        AuthResultCode(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }
    }

    /**
     * Records whether the privacy policy names AMap (contains) and whether it was shown to the
     * user (shown).
     */
    public static synchronized void updatePrivacyShow(Context context, boolean contains, boolean shown) {
        prefs(context).edit().putInt(CONTAINS, contains ? YES : NO).putInt(SHOWN, shown ? YES : NO).apply();
    }

    /**
     * Records whether the user agreed to the privacy policy.
     */
    public static synchronized void updatePrivacyAgree(Context context, boolean agreed) {
        prefs(context).edit().putInt(AGREED, agreed ? YES : NO).apply();
    }

    /**
     * Checks shown, then contains, then agreed, and reports the first that is missing or false.
     */
    public static synchronized AuthResult authenticate(Context context, SdkInfo sdkInfo) {
        if (context == null || sdkInfo == null) {
            return new AuthResult(AuthResultCode.IllegalArgument, "参数非法，context 或 sdkInfo为空");
        }
        String product = sdkInfo.getProduct();
        SharedPreferences prefs = prefs(context);
        int shown = prefs.getInt(SHOWN, UNKNOWN);
        if (shown != YES) {
            return shown == UNKNOWN
                    ? new AuthResult(AuthResultCode.ShowUnknowCode, "使用" + product + " SDK 功能前请设置隐私权政策是否弹窗告知用户")
                    : new AuthResult(AuthResultCode.ShowNoShowCode, "使用" + product + " SDK 功能前请确保隐私权政策已弹窗告知用户");
        }
        int contains = prefs.getInt(CONTAINS, UNKNOWN);
        if (contains != YES) {
            return contains == UNKNOWN
                    ? new AuthResult(AuthResultCode.InfoUnknowCode, "使用" + product + " SDK 功能前请确保设置隐私权政策是否包含高德开平隐私权政策")
                    : new AuthResult(AuthResultCode.InfoNotContainCode, "使用" + product + " SDK 功能前请确保隐私权政策已经包含高德开平隐私权政策");
        }
        int agreed = prefs.getInt(AGREED, UNKNOWN);
        if (agreed != YES) {
            return agreed == UNKNOWN
                    ? new AuthResult(AuthResultCode.AgreeUnknowCode, "使用" + product + " SDK 功能前请确保设置隐私权政策是否取得用户同意")
                    : new AuthResult(AuthResultCode.AgreeNotAgreeCode, "使用" + product + " SDK 功能前请确保隐私权政策已取得用户同意");
        }
        return new AuthResult(AuthResultCode.SuccessCode, "设置隐私政策成功");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
