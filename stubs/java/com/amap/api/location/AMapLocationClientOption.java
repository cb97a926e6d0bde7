// Stand-in for the AMap location SDK (com.amap.api:location), which cannot run here: see AMapLocationClient.
package com.amap.api.location;

/**
 * How the client locates.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        /** The network's position (Wi-Fi and cells), no GPS. */
        Battery_Saving,
        /** GPS only. */
        Device_Sensors,
        /** GPS and the network, GPS first when asked for. */
        Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP,
        HTTPS
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean gpsFirst;
    long httpTimeOut = 30000;
    long interval = 2000;
    boolean needAddress = true;
    boolean onceLocation;
    boolean locationCacheEnable = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    /** How long a start waits for a fix before it reports none. */
    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }

    /** The time between fixes while locating goes on (not once). */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    /** One result per start. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** With once-locating, the freshest of the first fixes; this stand-in answers with the first. */
    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        return this;
    }

    /** Whether a start may answer with the device's last known fix. */
    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
        return this;
    }

    /** The protocol the SDK talks to its servers with; this stand-in has no servers. */
    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }
}
