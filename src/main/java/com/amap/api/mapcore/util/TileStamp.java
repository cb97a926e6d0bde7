package com.amap.api.mapcore.util;

/**
 * A CDMA cell: stampX is its network id (nid), stampY its base station id (bid).
 */
public class TileStamp extends TileRequest {
    public int stampX;
    public int stampY;
}
