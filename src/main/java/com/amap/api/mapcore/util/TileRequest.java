package com.amap.api.mapcore.util;

/**
 * One cell tower the location scanner heard (the SDK's AmapCell; the "tile" names are the readable
 * copy's). version is the cell's signal strength.
 */
public abstract class TileRequest {
    public int version;
}
