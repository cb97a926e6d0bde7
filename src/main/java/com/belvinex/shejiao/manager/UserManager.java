/*
 * Keeps the session id and the user profile in memory and mirrors both to preferences. init reads
 * them back, saveLogin and saveUser write them, and clearLogin empties them. Being logged in means
 * only that a non-empty session id is held. The location lives in memory alone and is lost on
 * restart.
 */
package com.belvinex.shejiao.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belvinex.shejiao.model.LocationModel;
import com.belvinex.shejiao.model.UsersLoginModel;
import com.belvinex.shejiao.model.UsersModel;
import com.belvinex.shejiao.utils.PreferenceUtils;
import com.google.gson.Gson;

/**
 * The logged-in user and session, kept in the settings so that the next start finds them.
 */
public class UserManager {
    private static UserManager instance;
    private final Gson gson = new Gson();
    private String sessionId;
    private UsersModel user;
    private LocationModel location;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private Context context() {
        return ContextManager.getInstance().getContext();
    }

    public void init() {
        sessionId = PreferenceUtils.getString(context(), "session_id");
        // When no profile was saved the stored string is empty or null, and Gson turns either into
        // null. getUser can therefore return null after init.
        user = gson.fromJson(PreferenceUtils.getString(context(), "user_info"), UsersModel.class);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(sessionId);
    }

    public String getSessionId() {
        return sessionId;
    }

    public UsersModel getUser() {
        return user;
    }

    /** Where the user was last located while the app runs; null until then. */
    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    /**
     * 保存登录信息；手机号留给下次打开登录页
     */
    public void saveLogin(UsersLoginModel um) {
        sessionId = um.sessionId;
        PreferenceUtils.putString(context(), "session_id", sessionId);
        saveUser(um.users);
        // clearLogin never touches "login_phone", so the phone saved here outlives a logout.
        if (um.users != null && !TextUtils.isEmpty(um.users.phone)) {
            PreferenceUtils.putString(context(), "login_phone", um.users.phone);
        }
    }

    public void saveUser(UsersModel user) {
        this.user = user;
        // A null user is saved as an empty string, which init reads back as a null user.
        PreferenceUtils.putString(context(), "user_info", user == null ? "" : gson.toJson(user));
    }

    public void clearLogin() {
        sessionId = null;
        PreferenceUtils.putString(context(), "session_id", "");
        saveUser(null);
    }
}
