package com.amap.api.mapcore.util;

/**
 * One city's download as the database keeps it: its code, name, key (the adcode, under which its
 * finished files are listed), data version, state and progress.
 */
public class DownloadRecord {
    String code;
    String cityName;
    String key;
    String pinyin;
    String version;
    int state;
    int completeCode;

    public String getCityName() {
        return cityName;
    }

    public String getKey() {
        return key;
    }

    public String getVersion() {
        return version;
    }

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
