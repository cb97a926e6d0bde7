/*
 * Provides a rule that passes when the active network type is 1 or when the flag given at
 * construction is true.
 */
package com.amap.api.mapcore.util;

import android.content.Context;

/**
 * 开关限制：网络类型为1或开关打开时允许。
 */
public final class SwitchLimit extends LimitRule {
    private boolean enabled = false;
    private Context context;

    public SwitchLimit(Context context, boolean flag) {

        this.context = context;
        this.enabled = flag;
    }

    @Override
    protected final boolean allowsSelf() {
        return DeviceIdUtil.getActiveNetworkTypeQuiet(context) == 1 || enabled;
    }
}
