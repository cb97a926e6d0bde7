package com.belvinex.shejiao.manager;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Gives the application context to code that has no Context of its own.
 */
public class ContextManager {
    private static ContextManager instance;

    public static synchronized ContextManager getInstance() {
        if (instance == null) {
            instance = new ContextManager();
        }
        return instance;
    }

    public Context getContext() {
        return Utils.getApp();
    }
}
