package com.belvinex.shejiao.manager;

/**
 * The login screen resets it when it opens and releases it when it closes. No login step keeps
 * state in it, so both calls have nothing to clear.
 */
public class LoginStateManager {
    private static LoginStateManager instance;

    public static synchronized LoginStateManager getInstance() {
        if (instance == null) {
            instance = new LoginStateManager();
        }
        return instance;
    }

    public void resetLoginState() {
    }

    public void release() {
    }
}
