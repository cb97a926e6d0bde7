/*
 * Asks the default ProxySelector which proxies reach restsdk.amap.com and returns the first one
 * that is not DIRECT; a list of only DIRECT entries, or any throw (which is reported), gives null.
 */
package com.amap.api.mapcore.util;

import android.content.Context;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

/**
 * The proxy the system routes AMap's hosts through, or null to connect directly.
 */
public final class ProxyUtil {

    public static Proxy getProxy(Context context) {
        try {
            List<Proxy> proxies = ProxySelector.getDefault().select(new URI("http://restsdk.amap.com"));
            for (Proxy proxy : proxies) {
                if (proxy.type() != Proxy.Type.DIRECT) {
                    return proxy;
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "ProxyUtil", "getProxy");
        }
        return null;
    }
}
