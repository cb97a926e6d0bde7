package com.belvinex.shejiao.utils;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Readies what every screen relies on, also when a screen is restored after the process was
 * restarted: utilcode's application (toasts, the activity stack, ContextManager).
 */
public class AppInitializer {

    public static void init(Application application) {
        Utils.init(application);
    }
}
