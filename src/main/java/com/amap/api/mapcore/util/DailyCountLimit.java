/*
 * Caps how many calls a day are allowed, keeping the day's running count in preferences under key
 * as the text "yyyyMMdd|count". addCount adds to that count, and allowsSelf compares it with
 * dailyLimit. getLimit reports a separate limit taken from configLimit or fallbackLimit. When the
 * active network type is 1, nothing is counted and the rule always passes; otherwise a disabled
 * rule always fails.
 */
package com.amap.api.mapcore.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 每日调用次数限制。
 */
public final class DailyCountLimit extends LimitRule {
    private int configLimit;
    private String key = "iKey";
    private Context context;
    private int fallbackLimit = 0;
    private boolean enabled;
    private int dailyLimit;

    public DailyCountLimit(Context context, boolean isOpen, int limit, int defLimit, String id, int fallbackLimit) {
        init(context, isOpen, limit, defLimit, id, fallbackLimit);
    }

    private void init(Context context, boolean isOpen, int limit, int defLimit, String id, int fallbackLimit) {
        this.context = context;
        this.enabled = isOpen;
        this.configLimit = limit;
        this.dailyLimit = defLimit;
        this.key = id;
        this.fallbackLimit = fallbackLimit;
    }

    @Override
    public final int getLimit() {
        int netType = DeviceIdUtil.getActiveNetworkTypeQuiet(context);
        int ret;
        // Network type 1 or a non-positive configLimit falls back to fallbackLimit when it is
        // positive, so fallbackLimit 50 gives 50 and fallbackLimit 0 gives Integer.MAX_VALUE.
        if (netType == 1 || configLimit <= 0) {
            ret = fallbackLimit > 0 && fallbackLimit < Integer.MAX_VALUE ?
                    fallbackLimit : Integer.MAX_VALUE;
        } else {
            ret = configLimit;
        }
        // With a parent the larger limit wins, e.g. 20 here and 100 from the parent gives 100.
        if (parent != null) {
            ret = Math.max(ret, parent.getLimit());
        }
        return ret;
    }

    @Override
    public final void addCount(int count) {
        if (DeviceIdUtil.getActiveNetworkTypeQuiet(context) == 1) {
            return;
        }
        String date = ByteUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        String stored = PrefsHelper.get(context, key);
        if (!TextUtils.isEmpty(stored)) {
            String[] history = stored.split("\\|");
            // A value without a count part is dropped so the given count starts a fresh entry, and
            // a stored date other than today also restarts from count.
            if (history == null || history.length < 2) {
                PrefsHelper.remove(context, key);
            } else if (date.equals(history[0])) {
                // Same day: counts accumulate, e.g. stored 3 plus count 2 is written back as "date|5".
                count += Integer.parseInt(history[1]);
            }
        }
        PrefsHelper.put(context, key, date + "|" + count);
    }

    @Override
    protected final boolean allowsSelf() {
        if (DeviceIdUtil.getActiveNetworkTypeQuiet(context) == 1) {
            return true;
        }
        if (!enabled) {
            return false;
        }
        String stored = PrefsHelper.get(context, key);
        if (TextUtils.isEmpty(stored)) {
            return true;
        }
        String[] history = stored.split("\\|");
        if (history == null || history.length < 2) {
            PrefsHelper.remove(context, key);
            return true;
        }
        // Passes on any day other than the stored one, or today while the count is below
        // dailyLimit: with dailyLimit 10, "today|9" passes and "today|10" fails.
        return !ByteUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd")
                .equals(history[0]) || Integer.parseInt(history[1]) < dailyLimit;
    }
}
