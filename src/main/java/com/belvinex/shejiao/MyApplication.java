/*
 * Bootstraps the app. onCreate stores the singleton and initializes VipManager, then calls
 * initSdks and initAfterLoginPrivacy, which each check their own stored consent flag. initSdks
 * brings up the config, key, SDK, data and user managers, then the utility library, the emoji set
 * and the database, in that order. It opens an object browser when the debug preference is set.
 * initAfterLoginPrivacy registers the four vendor push channels and then Umeng analytics. A static
 * block installs the default pull-to-refresh header and footer factories before any instance
 * exists.
 */
package com.belvinex.shejiao;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvinex.shejiao.manager.AppConfigManager;
import com.belvinex.shejiao.manager.AppKeyManager;
import com.belvinex.shejiao.manager.DataManager;
import com.belvinex.shejiao.manager.SdkManager;
import com.belvinex.shejiao.manager.UserManager;
import com.belvinex.shejiao.manager.VipManager;
import com.belvinex.shejiao.push.huawei.HuaWeiRegister;
import com.belvinex.shejiao.push.oppo.OppoRegister;
import com.belvinex.shejiao.push.vivo.VivoRegister;
import com.belvinex.shejiao.push.xiaomi.MiPushRegistar;
import com.belvinex.shejiao.ui.widget.RefreshFooterView;
import com.belvinex.shejiao.ui.widget.RefreshHeaderView;
import com.belvinex.shejiao.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vanniktech.emoji.EmojiManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import app.emoji.EmojiCategoryProvider;

import database.DatabaseManager;

import io.objectbox.android.AndroidObjectBrowser;

/**
 * Application entry point. All startup work runs only when ProcessUtils.isMainProcess() returns true, and
 * each stage catches and prints its own exceptions, so startup continues after a failure.
 */
public class MyApplication extends Application {

    /**
     * Assigned only inside onCreate's main-process branch, so getInstance returns null in any
     * other process and before onCreate runs.
     */
    private static MyApplication instance;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * Umeng is skipped entirely when the key is empty. The key comes from AppKeyManager, which
     * initSdks initializes earlier in onCreate.
     */
    private void initUmeng() {
        try {
            if (!TextUtils.isEmpty(AppKeyManager.getInstance().getUmengAppKey())) {
                String appKey = AppKeyManager.getInstance().getUmengAppKey();
                String channel = null;// 渠道信息
                UMConfigure.init(this, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
                // 友盟自动统计Activity
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                // 友盟日志输出
                UMConfigure.setLogEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a second consent flag, "is_login_agree_privacy", which is separate from the
     * "is_agree_privacy" flag that initSdks checks. Push registration runs before Umeng.
     */
    public void initAfterLoginPrivacy() {
        if (ProcessUtils.isMainProcess()
                && PreferenceUtils.getBoolean(this, "is_login_agree_privacy", false)) {
            // 注册推送
            registerPush();
            // 初始化友盟SDK
            initUmeng();
        }
    }

    /**
     * All steps share one try block, so an exception in an early manager skips every later step,
     * including the database and the object browser.
     */
    public void initSdks() {
        try {
            // 用户同意隐私政策后，初始化各SDK
            if (ProcessUtils.isMainProcess()
                    && PreferenceUtils.getBoolean(this, "is_agree_privacy", false)) {
                // app配置信息
                AppConfigManager.getInstance().init();
                // 初始化appkey
                AppKeyManager.getInstance().init();
                // 初始化各种sdk
                SdkManager.getInstance().init();
                DataManager.getInstance().init();
                /* 初始化用户 */
                UserManager.getInstance().init();
                // The blankj helpers used by the activities, such as ToastUtils and
                // CacheDiskUtils, rely on this call.
                Utils.init(this);
                EmojiManager.install(new EmojiCategoryProvider());
                DatabaseManager.init(this);
                // The flag is toggled by AboutActivity's rapid-tap gesture. The browser reads the
                // BoxStore that DatabaseManager.init has just created.
                if (PreferenceUtils.getBoolean(this, "is_debug_model", false)) {
                    new AndroidObjectBrowser(DatabaseManager.getBoxStore()).start(MyApplication.this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four vendors are registered in sequence inside one try block, so a throw from one skips
     * the vendors after it. Every id and key comes from AppKeyManager.
     */
    public void registerPush() {
        try {
            HuaWeiRegister.register(this, AppKeyManager.getInstance().getHuaweiAppId());
            MiPushRegistar.register(this, AppKeyManager.getInstance().getXiaomiAppId(), AppKeyManager.getInstance().getXiaomiAppKey());
            OppoRegister.register(this, AppKeyManager.getInstance().getOppoAppKey(), AppKeyManager.getInstance().getOppoAppSecret());
            VivoRegister.register(this, AppKeyManager.getInstance().getVivoAppId(), AppKeyManager.getInstance().getVivoAppKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Every startup step sits behind this check, so secondary processes only run
            // super.onCreate.
            if (ProcessUtils.isMainProcess()) {
                instance = this;
                // Runs before, and independently of, both consent checks.
                VipManager.getInstance().init(this);
                initSdks();
                /* 初始化登录隐私协议 */
                initAfterLoginPrivacy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout argument is ignored; every footer is a new RefreshFooterView.
     */
    private static RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        return new RefreshFooterView(context);
    }

    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        // Sets the layout's colors each time a header is created, so every refresh layout gets the
        // primary and white colors.
        layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
        return new RefreshHeaderView(context);
    }

    static {
        // Runs when the class loads, before any layout is inflated, so every SmartRefreshLayout
        // without its own header or footer uses these factories.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> createRefreshHeader(context, layout));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> createRefreshFooter(context, layout));
    }
}
