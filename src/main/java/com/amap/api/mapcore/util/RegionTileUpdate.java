package com.amap.api.mapcore.util;

/**
 * An LTE cell: its location area code (lac) and cell id (cid).
 */
public class RegionTileUpdate extends TileRequest {
    public int lac;
    public int cid;
}
