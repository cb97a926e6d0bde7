package com.amap.api.col.search;

/**
 * Names one AMap SDK: its product code, version and the User-Agent its requests send.
 */
public final class SdkInfo {
    private final String product;
    private final String version;
    private final String userAgent;

    public SdkInfo(String product, String version, String userAgent) {
        this.product = product;
        this.version = version;
        this.userAgent = userAgent;
    }

    public final String getProduct() {
        return product;
    }

    public final String getVersion() {
        return version;
    }

    public final String getUserAgent() {
        return userAgent;
    }
}
