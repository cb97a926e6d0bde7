package com.amap.api.mapcore.util;

/**
 * A CDMA cell: its network id (nid) and base station id (bid).
 */
public class TileStamp extends TileRequest {
    public int nid;
    public int bid;
}
