/*
 * Provides a rule that passes only when interval milliseconds have passed since the last
 * successful result, whose time is kept in lastTime and in preferences under key.
 */
package com.amap.api.mapcore.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 时间间隔限制规则
 */
public final class TimeIntervalLimit extends LimitRule {
    protected int interval = 0;
    protected long lastTime;
    private String key = null;

    private Context context;

    public TimeIntervalLimit(Context context, int interval, String id, LimitRule parent) {
        super(parent);
        this.interval = interval;
        this.key = id;
        this.context = context;
    }

    @Override
    public final void onResult(boolean result) {
        super.onResult(result);
        if (result) {
            lastTime = System.currentTimeMillis();
            PrefsHelper.put(context, key, String.valueOf(lastTime));
        }
    }

    @Override
    protected final boolean allowsSelf() {
        // lastTime 0 means not loaded yet; with nothing stored it stays 0, so checks pass until a
        // success.
        if (lastTime == 0) {
            String s = PrefsHelper.get(context, key);
            lastTime = TextUtils.isEmpty(s) ? 0 : Long.parseLong(s);
        }
        // E.g. interval 60000, last success at 1000 and now 50000 gives 49000, which fails.
        return System.currentTimeMillis() - lastTime >= interval;
    }
}
