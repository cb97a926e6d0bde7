package com.amap.api.mapcore.util;

import com.amap.api.maps.MapsInitializer;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

/**
 * Checks fixes before they are kept or compared, and names the map SDK they are reported under.
 */
public final class LocationValidator {
    private static final String[] MAP_PACKAGES = new String[] {"com.amap.api.maps", "com.amap.api.mapcore",
            "com.autonavi.amap.mapcore", "com.amap.api.3dmap.admic", "com.amap.api.trace", "com.amap.api.trace.core"};
    static PlatformInfo platformInfo;

    /** A server fix is usable when it is there and lies on the globe. */
    public static boolean isValid(MapLocation location) {
        if (location == null) {
            return false;
        }
        return isValid((Inner_3dMap_location) location);
    }

    /** (0, 0) and points off the globe are not fixes. */
    public static boolean isValid(Inner_3dMap_location location) {
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        if (longitude == 0 && latitude == 0) {
            return false;
        }
        return longitude <= 180 && latitude <= 90 && longitude >= -180 && latitude >= -90;
    }

    /** The 3D map SDK's record, built once. */
    public static synchronized PlatformInfo getPlatformInfo() throws AppException {
        if (platformInfo == null) {
            String version = MapsInitializer.getVersion();
            platformInfo = new PlatformInfo.Builder("3dmap", version, "AMAP_SDK_Android_Map_" + version)
                    .withTags(MAP_PACKAGES).build();
        }
        return platformInfo;
    }
}
