/*
 * A BaseRequest with a fixed HTTPS address, SINGLE request mode, no headers, and a body and
 * parameters given by the caller. Because a non-empty body makes the base class append parameters,
 * those parameters then travel in the URL.
 */
package com.amap.api.col.search;

import java.util.Map;

public final class DeviceInfoRequest extends BaseRequest {
    private byte[] data;
    private Map<String, String> params;

    @Override
    public final String getUrl() {
        return "https://adiu.amap.com/ws/device/adius";
    }

    @Override
    public final Map<String, String> getParams() {
        return this.params;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public final byte[] getBody() {
        return this.data;
    }

    public DeviceInfoRequest(byte[] body, Map<String, String> params) {
        this.data = body;
        this.params = params;
        setRequestMode(RequestMode.SINGLE);
        setProtocol(Protocol.HTTPS);
    }
}
