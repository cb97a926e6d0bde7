package com.amap.api.mapcore.util;

/**
 * A WCDMA cell: its location area code (lac) and cell id (cid).
 */
public class ViewTileUpdate extends TileRequest {
    public int lac;
    public int cid;
}
