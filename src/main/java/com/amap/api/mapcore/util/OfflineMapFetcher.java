package com.amap.api.mapcore.util;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;

/**
 * Fetches the latest city list (feature "015"), keeps it as the cached list
 * "&lt;map data path&gt;offlinemapv4.png" and returns its provinces.
 */
public class OfflineMapFetcher extends OfflineProtocolRequest {

    public OfflineMapFetcher(Context context, String mapVersion) {
        super(context, mapVersion);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    String getFeature() {
        return "015";
    }

    @Override
    Object parse(JSONObject feature) throws Exception {
        String json = feature.toString();
        Object provinces = OfflineMapFileUtil.parseProvinceList(json, context);
        String dir = MapUtil.getMapDataPath(context);
        if (dir.length() > 0) {
            OfflineMapFileUtil.writeFile(new File(dir + "offlinemapv4.png"), json);
        }
        return provinces;
    }
}
