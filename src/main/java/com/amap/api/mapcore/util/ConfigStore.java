/*
 * Keeps one instance per product name and uses it to save and read two boolean check flags through
 * KeyValueStore, scoped by the instance's PlatformInfo.
 */
package com.amap.api.mapcore.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ConfigStore {
    private PlatformInfo info;
    private volatile int cachedValue = -1;

    /**
     * The map is keyed by product only. A later call with a different PlatformInfo that has the
     * same product returns the first instance, which still holds the first info.
     */
    public static ConfigStore getInstance(PlatformInfo param) {
        if (InstanceMap.instances.get(param.getProduct()) == null) {
            InstanceMap.instances.put(param.getProduct(), new ConfigStore(param));
        }

        return InstanceMap.instances.get(param.getProduct());
    }

    private ConfigStore(PlatformInfo p) {
        this.info = p;
    }

    /**
     * The result flag is stored only when checked is true; otherwise any earlier "scisf" value
     * stays unchanged.
     */
    public final void saveCheckState(Context ctx, boolean checked, boolean result) {
        KeyValueStore.put(ctx, this.info, "sckey", String.valueOf(checked));
        if (checked) {
            KeyValueStore.put(ctx, this.info, "scisf", String.valueOf(result));
        }
    }

    /**
     * Boolean.parseBoolean returns false for null and for any text other than "true" (case
     * ignored), so a missing key reads as false.
     */
    public final boolean isCheckEnabled(Context ctx) {
        String value = KeyValueStore.get(ctx, this.info, "sckey");

        try {
            return Boolean.parseBoolean(value);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * A missing value also parses to false here.
     */
    public final boolean isCheckFailed(Context ctx) {
        String raw = KeyValueStore.get(ctx, this.info, "scisf");

        try {
            return Boolean.parseBoolean(raw);
        } catch (Throwable e) {
            return true;
        }
    }

    static final class InstanceMap {
        public static Map<String, ConfigStore> instances = new HashMap<String, ConfigStore>();
    }
}
