package com.amap.api.col.search;

import com.amap.api.services.core.ServiceSettings;

/**
 * The search SDK's fixed description and the base URLs of its services, over HTTP or HTTPS as
 * ServiceSettings' protocol says.
 */
public final class ServiceConfig {

    /**
     * The flag is the one the SDK keeps for its core-update check; nothing here reads it.
     */
    public static SdkInfo getSdkInfo(boolean flag) {
        return new SdkInfo("sea", "9.7.1", "AMAP SDK Android Search 9.7.1");
    }

    /** Base of the REST search services (bus stations, distance). */
    public static String getRestUrl() {
        return isHttp() ? "http://restsdk.amap.com/v3" : "https://restsdk.amap.com/v3";
    }

    /** Base of the nearby (cloud) services. */
    public static String getServiceUrl() {
        return isHttp() ? "http://yuntuapi.amap.com" : "https://yuntuapi.amap.com";
    }

    private static boolean isHttp() {
        return ServiceSettings.getInstance().getProtocol() == ServiceSettings.HTTP;
    }
}
