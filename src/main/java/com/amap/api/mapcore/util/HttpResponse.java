package com.amap.api.mapcore.util;

/**
 * The body of one answered request.
 */
public class HttpResponse {
    public byte[] data;
}
