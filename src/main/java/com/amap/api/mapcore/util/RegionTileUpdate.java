package com.amap.api.mapcore.util;

/**
 * An LTE cell: tileX is its location area code (lac), tileY its cell id (cid).
 */
public class RegionTileUpdate extends TileRequest {
    public int tileX;
    public int tileY;
}
