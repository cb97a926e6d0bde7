package com.amap.api.col.search;

/**
 * A request that carries its platinfo in extras rather than in its headers.
 */
public interface RequestWithExtras {
    String getExtras();
}
