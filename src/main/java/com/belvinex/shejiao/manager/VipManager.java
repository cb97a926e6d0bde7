package com.belvinex.shejiao.manager;

import android.content.Context;

import com.belvinex.shejiao.model.UsersModel;

/**
 * Whether the logged-in user is a VIP member, as the server says.
 */
public class VipManager {
    private static VipManager instance;

    public static synchronized VipManager getInstance() {
        if (instance == null) {
            instance = new VipManager();
        }
        return instance;
    }

    /**
     * VIP state travels with the logged-in user, so there is nothing to load here.
     */
    public void init(Context context) {
    }

    public boolean isVip() {
        UsersModel user = UserManager.getInstance().getUser();
        return user != null && user.isMember;
    }
}
