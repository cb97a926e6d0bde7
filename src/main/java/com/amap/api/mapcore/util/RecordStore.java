/*
 * Keeps PlatformInfo records as a JSON array string in KeyValueStore under the key "rbck", scoped
 * by a PlatformInfo built from the constructor's name. Each record becomes an object with "a" the
 * product, "b" the version, "c" the extra text and "d" an array of tags, and parsing reverses that
 * mapping. save writes an array holding only the given record, and load returns the records that
 * parse.
 */
package com.amap.api.mapcore.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecordStore {
    private PlatformInfo config = null;

    /**
     * If the builder throws AppException, config stays null and is still passed to KeyValueStore
     * by load and save.
     */
    public RecordStore(String name) {
        try {
            this.config = new PlatformInfo.Builder(name, "1.0", "1.0.0")
                    .withTags(new String[]{"info"}).build();
        } catch (AppException ignored) {

        }
    }

    private static PlatformInfo parseRecord(JSONObject record) {
        if (record == null)
            return null;
        PlatformInfo info = null;
        try {
            String name = record.optString("a");
            String version = record.optString("b");
            String extra = record.optString("c");
            List<String> tags = new ArrayList<>();
            // A record without a "d" array gets null here, which throws in the loop and makes this
            // method return null.
            JSONArray jsonArray = record.optJSONArray("d");
            for (int i = 0; i < jsonArray.length(); i++) {
                tags.add(jsonArray.getString(i));
            }
            // The stored name fills both the first and the third builder argument.
            info = new PlatformInfo.Builder(name, version, name)
                    .withExtra(extra).withTags(tags.toArray(new String[0])).build();
        } catch (Throwable ignored) {

        }
        return info;
    }

    private static List<PlatformInfo> parseRecords(JSONArray records) {
        if (records.length() == 0) {
            return new ArrayList<>();
        }
        List<PlatformInfo> infos = new ArrayList<>();
        // Entries that aren't objects or fail to parse are skipped, so one bad entry doesn't lose
        // the rest.
        for (int i = 0; i < records.length(); i++) {
            PlatformInfo record = null;
            try {
                record = parseRecord(records.getJSONObject(i));
            } catch (JSONException ignored) {
            }
            if (record != null) {
                infos.add(record);
            }
        }
        return infos;
    }

    private static JSONArray toJsonArray(List<PlatformInfo> records) {
        if (records.size() == 0) {
            return new JSONArray();
        }
        JSONArray jsonArray = new JSONArray();
        for (PlatformInfo record : records) {
            jsonArray.put(toJsonObject(record));
        }
        return jsonArray;
    }

    private static JSONObject toJsonObject(PlatformInfo record) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("a", record.getProduct());
            jsonObject.put("b", record.getVersion());
            jsonObject.put("c", record.getExtra());
            JSONArray jsonArray = new JSONArray();
            // Null tags give an empty "d" array, which parseRecord reads back as no tags.
            for (int i = 0; record.getTags() != null && i < record.getTags().length; i++) {
                jsonArray.put(record.getTags()[i]);
            }
            jsonObject.put("d", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public final List<PlatformInfo> load(Context context) {
        List<PlatformInfo> records;
        String json = KeyValueStore.get(context, config, "rbck");
        try {
            // Stored text that isn't a JSON array gives an empty list instead of an error.
            records = parseRecords(new JSONArray(json));
        } catch (JSONException ignored) {
            records = new ArrayList<>();
        }
        return records;
    }

    public final void save(Context context, PlatformInfo record) {
        if (record == null) return;
        List<PlatformInfo> records = new ArrayList<>();
        records.add(record);
        String json = toJsonArray(records).toString();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        KeyValueStore.put(context, config, "rbck", json);
    }

}
