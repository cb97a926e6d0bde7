package com.amap.api.mapcore.util;

/**
 * One access point of a scan, with its BSSID packed into a long.
 */
public final class WifiApRecord {
    public long bssid;
    public String ssid;
    public int frequency;
    public long timestamp;
    public long collectTime;
    public short signal;
    public short ageSeconds;
    public boolean connected;

    public WifiApRecord(boolean connected) {
        this.connected = connected;
    }

    /** "aa:bb:cc:dd:ee:ff" as the 48-bit number 0xaabbccddeeff; 0 when it is not hex. */
    public static long encodeBssid(String bssid) {
        try {
            return Long.parseLong(bssid.replace(":", ""), 16);
        } catch (Throwable e) {
            return 0;
        }
    }
}
