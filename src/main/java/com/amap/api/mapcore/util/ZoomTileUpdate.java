package com.amap.api.mapcore.util;

/**
 * A GSM cell: its location area code (lac) and cell id (cid).
 */
public class ZoomTileUpdate extends TileRequest {
    public int lac;
    public int cid;
}
