/*
 * Turns the city-list JSON into OfflineMapProvince objects holding OfflineMapCity entries in state
 * 6, and reads or writes that JSON as UTF-8 text from assets or files. parseProvinceList walks the
 * fixed nesting, records the list's version in OfflineDownloadManager.localVersion as a side
 * effect, then appends "provinces" followed by "others". The read helpers report failures and
 * return null instead of throwing, and writeFile reports and swallows them.
 */
package com.amap.api.mapcore.util;

import android.content.Context;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and parses the offline city list: {"result":{"offlinemap_with_province_vfour":
 * {"offlinemapinfo_with_province":{"version", "provinces":[...], "others":[...]}}}}. An entry
 * without cities (such as the country overview map in "others") is itself the one city it holds.
 */
public class OfflineMapFileUtil {

    /** Parses the list and makes its version the manager's localVersion. */
    public static List<OfflineMapProvince> parseProvinceList(String json, Context context) throws JSONException {
        // A missing level of this nesting throws JSONException to the caller, unlike the optional
        // fields read below.
        JSONObject info = new JSONObject(json).getJSONObject("result")
                .getJSONObject("offlinemap_with_province_vfour")
                .getJSONObject("offlinemapinfo_with_province");
        String version = info.optString("version");
        // An empty or missing version leaves the previous localVersion in place.
        if (version.length() > 0) {
            OfflineDownloadManager.localVersion = version;
        }
        List<OfflineMapProvince> provinces = new ArrayList<OfflineMapProvince>();
        // Provinces come before the "others" entries in the result; a missing array adds nothing.
        addProvinces(info.optJSONArray("provinces"), provinces);
        addProvinces(info.optJSONArray("others"), provinces);
        return provinces;
    }

    private static void addProvinces(JSONArray array, List<OfflineMapProvince> into) throws JSONException {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            OfflineMapProvince province = new OfflineMapProvince();
            province.setProvinceName(item.optString("name"));
            province.setProvinceCode(item.optString("adcode"));
            province.setPinyin(item.optString("pinyin"));
            province.setJianpin(item.optString("jianpin"));
            province.setUrl(item.optString("url"));
            province.setVersion(item.optString("version"));
            province.setSize(item.optLong("size"));
            ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
            JSONArray cityArray = item.optJSONArray("cities");
            // Example: an entry whose "cities" is absent or [] yields a one-city list built from
            // the entry itself, with the entry's own citycode.
            if (cityArray == null || cityArray.length() == 0) {
                cities.add(parseCity(item));
            } else {
                for (int j = 0; j < cityArray.length(); j++) {
                    cities.add(parseCity(cityArray.getJSONObject(j)));
                }
            }
            province.setCityList(cities);
            into.add(province);
        }
    }

    private static OfflineMapCity parseCity(JSONObject item) {
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(item.optString("name"));
        // Missing string fields read as empty text and a missing size as 0, so a partial entry
        // still parses.
        city.setCode(item.optString("citycode"));
        city.setAdcode(item.optString("adcode"));
        city.setPinyin(item.optString("pinyin"));
        city.setJianpin(item.optString("jianpin"));
        city.setUrl(item.optString("url"));
        city.setVersion(item.optString("version"));
        city.setSize(item.optLong("size"));
        // Every parsed city starts at 6, nothing downloaded; OfflineMapStore.updateProvinces can
        // copy known states over it.
        city.setState(6);
        return city;
    }

    /** The asset's text, or null if it cannot be read. */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // Failures in opening and in reading alike are reported and turned into null, so
            // callers have to check for it.
            return readAll(in);
        } catch (Exception e) {
            ExceptionReporter.report(e, "MapDownloadManager", "readOfflineAsset");
            return null;
        }
    }

    /** The file's text, or null if it cannot be read. */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // Same contract as readAsset: a missing or unreadable file gives null after a report.
            return readAll(in);
        } catch (Exception e) {
            ExceptionReporter.report(e, "MapDownloadManager", "readOfflineSD");
            return null;
        }
    }

    static void writeFile(File file, String text) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The text is written as UTF-8 to match readAll, replacing any existing content of the
            // file.
            out.write(text.getBytes("UTF-8"));
        } catch (Exception e) {
            ExceptionReporter.report(e, "MapDownloadManager", "writeSD");
        }
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Decoding happens only after all bytes are read, so a multibyte character split across
        // two buffers stays whole.
        return out.toString("UTF-8");
    }
}
