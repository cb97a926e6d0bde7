package com.amap.api.mapcore.util;

import android.content.Context;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.ArrayList;
import java.util.List;

/**
 * The province and city tree the offline getters read; city states are copied into it as they
 * change.
 */
public class OfflineMapStore {
    private final List<OfflineMapProvince> provinces = new ArrayList<OfflineMapProvince>();

    public OfflineMapStore(Context context) {
    }

    public synchronized List<OfflineMapProvince> getProvinces() {
        return new ArrayList<OfflineMapProvince>(provinces);
    }

    /** Replaces the tree, keeping the state and progress of each city already known. */
    public synchronized void updateProvinces(List<OfflineMapProvince> newProvinces) {
        for (OfflineMapProvince province : newProvinces) {
            for (OfflineMapCity city : province.getCityList()) {
                OfflineMapCity old = find(city.getPinyin());
                if (old != null) {
                    city.setState(old.getState());
                    city.setCompleteCode(old.getcompleteCode());
                }
            }
        }
        provinces.clear();
        provinces.addAll(newProvinces);
    }

    /** Copies the city's state, progress, version and URL into the tree. */
    public synchronized void updateCity(OfflineCity city) {
        OfflineMapCity stored = find(city.getPinyin());
        if (stored != null) {
            stored.setState(city.getState());
            stored.setCompleteCode(city.getcompleteCode());
            stored.setVersion(city.getVersion());
            stored.setUrl(city.getUrl());
        }
    }

    public synchronized void destroy() {
        provinces.clear();
    }

    private OfflineMapCity find(String pinyin) {
        for (OfflineMapProvince province : provinces) {
            for (OfflineMapCity city : province.getCityList()) {
                if (city.getPinyin() != null && city.getPinyin().equals(pinyin)) {
                    return city;
                }
            }
        }
        return null;
    }
}
