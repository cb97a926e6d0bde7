package com.amap.api.mapcore.util;

/**
 * Network settings for ConnectionDegradeHelper: the timeout a degradable first attempt is capped
 * at, whether degrading is allowed, and whether a host is reached over IPv6. The SDK's auth
 * server can change them; without its answer the defaults hold: degrading on after 3 s, no IPv6.
 */
public class NetworkConfig {
    static int degradeTimeout = 3000;
    static boolean degradeEnabled = true;

    /** Nothing is loaded: the auth server whose answer would change the defaults is not asked. */
    static void init() {
    }

    static boolean isIpv6Enabled(String host) {
        return false;
    }
}
