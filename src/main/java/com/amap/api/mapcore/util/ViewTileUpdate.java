package com.amap.api.mapcore.util;

/**
 * A WCDMA cell: tileX is its location area code (lac), tileY its cell id (cid).
 */
public class ViewTileUpdate extends TileRequest {
    public int tileX;
    public int tileY;
}
