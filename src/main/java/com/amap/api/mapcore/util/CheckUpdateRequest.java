package com.amap.api.mapcore.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * Asks whether offline data newer than the given version exists (feature "016"): "update" "1"
 * is yes, and "version" names the newest.
 */
public class CheckUpdateRequest extends OfflineProtocolRequest {

    public CheckUpdateRequest(Context context, String localVersion) {
        super(context, localVersion);
    }

    @Override
    String getFeature() {
        return "016";
    }

    @Override
    Object parse(JSONObject feature) {
        CheckResult result = new CheckResult();
        result.setHasUpdate("1".equals(feature.optString("update")));
        result.setVersion(feature.optString("version"));
        return result;
    }
}
