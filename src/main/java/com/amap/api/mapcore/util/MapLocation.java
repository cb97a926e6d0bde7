package com.amap.api.mapcore.util;

import com.autonavi.amap.mapcore.Inner_3dMap_location;

/**
 * A fix from the network locating server, as LocationFilter weighs it.
 */
public final class MapLocation extends Inner_3dMap_location {

    public MapLocation(String provider) {
        super(provider);
    }
}
