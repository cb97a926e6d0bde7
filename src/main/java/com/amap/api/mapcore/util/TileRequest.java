package com.amap.api.mapcore.util;

/**
 * One cell tower the location scanner heard, with its signal strength.
 */
public abstract class TileRequest {
    public int signalStrength;
}
