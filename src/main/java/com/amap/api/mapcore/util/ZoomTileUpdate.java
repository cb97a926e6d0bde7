package com.amap.api.mapcore.util;

/**
 * A GSM cell: tileX is its location area code (lac), tileY its cell id (cid).
 */
public class ZoomTileUpdate extends TileRequest {
    public int tileX;
    public int tileY;
}
