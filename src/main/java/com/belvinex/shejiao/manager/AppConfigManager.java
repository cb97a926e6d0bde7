/*
 * Keeps the app's server settings in memory and in a preference. init loads the last copy saved
 * under "app_config", then asks the server again. A non-null answer replaces the held model and is
 * saved as JSON for the next start. Until init runs, or when nothing was cached, getConfig returns
 * a default-built model.
 */
package com.belvinex.shejiao.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belvinex.shejiao.model.AppConfigModel;
import com.belvinex.shejiao.net.AppConfigRequest;
import com.belvinex.shejiao.utils.PreferenceUtils;
import com.google.gson.Gson;

/**
 * The app's settings from the server: the last ones received are kept, and each start asks the
 * server for new ones.
 */
public class AppConfigManager {
    private static AppConfigManager instance;
    private final Gson gson = new Gson();
    /**
     * Starts as an empty model so getConfig has something to return before init or when no cache
     * exists. The cache replaces it first, then the server's answer.
     */
    private AppConfigModel config = new AppConfigModel();

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    public void init() {
        Context context = ContextManager.getInstance().getContext();
        String cached = PreferenceUtils.getString(context, "app_config");
        if (!TextUtils.isEmpty(cached)) {
            config = gson.fromJson(cached, AppConfigModel.class);
        }
        new AppConfigRequest() {
            @Override
            public void onPostExecute(AppConfigModel result) {
                // A null result keeps the cached settings in use and leaves the saved copy as it
                // was.
                if (result != null) {
                    config = result;
                    PreferenceUtils.putString(context, "app_config", gson.toJson(result));
                }
            }
        }.request();
    }

    public AppConfigModel getConfig() {
        return config;
    }
}
