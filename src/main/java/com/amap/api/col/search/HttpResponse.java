/*
 * Holds one response's body, headers, content type, error text and cache flags; notModified starts
 * false.
 */
package com.amap.api.col.search;

import java.util.List;
import java.util.Map;

public final class HttpResponse {
    public String contentType;
    public byte[] data;
    public String errorMessage;
    public boolean fromCache;
    public Map<String, List<String>> headers;
    public boolean notModified = false;
}
