/*
 * Checks that the application's onCreate, once both privacy consents are stored, registers the
 * four push vendors and Umeng only when their keys are in the package metadata. It runs onCreate
 * twice on one fresh app. The first run uses the metadata as it is and expects no tokens and no
 * Umeng init. The second runs after every key has been written, and the test waits for each
 * vendor's token.
 */
package com.belvinex.shejiao;

import static com.belvinex.shejiao.TestBackend.app;
import static com.belvinex.shejiao.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.belvinex.shejiao.utils.PreferenceUtils;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private static final String[] VENDORS = {"huawei", "xiaomi", "oppo", "vivo"};

    /**
     * Push tokens are read from preferences under push_token_ plus the vendor name; a vendor that
     * has not registered reads as the empty string.
     */
    private static String token(String vendor) {
        return PreferenceUtils.getString(app(), "push_token_" + vendor);
    }

    /**
     * Resets the app's static singletons so that consent and registration from other tests do not
     * carry over.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.freshApp();
    }

    @Test
    public void afterLoginConsentTheNextStartRegistersPushAndUmengWhenTheirKeysAreSet() {
        PreferenceUtils.putBoolean(app(), "is_agree_privacy", true);
        PreferenceUtils.putBoolean(app(), "is_login_agree_privacy", true);
        ((MyApplication) app()).onCreate();
        // The shipped manifest leaves every key empty: nothing registers.
        for (String vendor : VENDORS) {
            assertEquals("", token(vendor));
        }
        assertFalse(UMConfigure.isInit);

        // Edits the installed package's metadata in place, so the next onCreate reads the keys.
        Bundle keys = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
        for (String name : new String[]{"UMENG_APPKEY", "HUAWEI_APPID", "XIAOMI_APPID", "XIAOMI_APPKEY",
                "OPPO_APPKEY", "OPPO_APPSECRET", "com.vivo.push.app_id", "com.vivo.push.api_key"}) {
            keys.putString(name, "key-" + name);
        }
        ((MyApplication) app()).onCreate();
        // Registration finishes asynchronously, so the main looper runs until each vendor's token
        // starts with its own name and a dash.
        waitFor(() -> {
            for (String vendor : VENDORS) {
                if (!token(vendor).startsWith(vendor + "-")) {
                    return false;
                }
            }
            return true;
        });
        assertEquals("key-UMENG_APPKEY", UMConfigure.sAppkey);
    }
}
