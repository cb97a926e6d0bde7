package com.amap.api.mapcore.util;

import java.net.Proxy;
import java.util.Map;

/**
 * Base of the map SDK's requests: the URL (and an optional IPv6 URL), headers, params and body a
 * subclass supplies, and the transport settings HttpExecutor sends them with. The degrade ability
 * says how ConnectionDegradeHelper may retry; the degrade type is what it chose for an attempt.
 */
public abstract class EncryptedPayload {
    private int connectionTimeout = 20000;
    private int soTimeout = 20000;
    private Proxy proxy;
    private int realMaxTimeout;
    private boolean binary;
    private DegradeAbility degradeAbility = DegradeAbility.NORMAL;
    private DegradeType degradeType = DegradeType.NEVER_GRADE;
    private HttpProtocol httpProtocol = HttpProtocol.HTTP;

    public enum DegradeAbility {
        NORMAL, INTERRUPT_IO, NEVER, FIX, SINGLE
    }

    /** FIRST_NONDEGRADE, NEVER_GRADE and FIX_NONDEGRADE go to the IPv6 URL when there is one. */
    public enum DegradeType {
        FIRST_NONDEGRADE, NEVER_GRADE, DEGRADE_BYERROR, DEGRADE_ONLY, FIX_NONDEGRADE, FIX_DEGRADE_BYERROR, FIX_DEGRADE_ONLY;

        boolean isNonDegrade() {
            return this == FIRST_NONDEGRADE || this == NEVER_GRADE || this == FIX_NONDEGRADE;
        }
    }

    public enum HttpProtocol {
        HTTP, HTTPS
    }

    public abstract String getURL();

    public abstract Map<String, String> getRequestHead();

    public abstract Map<String, String> getParams();

    /** The body; null sends the params as a form. */
    public byte[] getEntityBytes() {
        return null;
    }

    public String getIPV6URL() {
        return getURL();
    }

    public String getIPDNSName() {
        return "";
    }

    public String getSDKName() {
        return "core";
    }

    public final int getConntectionTimeout() {
        return connectionTimeout;
    }

    public final void setConnectionTimeout(int timeout) {
        this.connectionTimeout = timeout;
    }

    public final int getSoTimeout() {
        return soTimeout;
    }

    public final void setSoTimeout(int timeout) {
        this.soTimeout = timeout;
    }

    /** The proxy HttpExecutor connects through; null connects directly. */
    public final Proxy getProxy() {
        return proxy;
    }

    public final void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /** The connect timeout of the current attempt; 0 until ConnectionDegradeHelper sets one. */
    public final int getReal_max_timeout() {
        return realMaxTimeout;
    }

    public final void setReal_max_timeout(int timeout) {
        this.realMaxTimeout = timeout;
    }

    public final boolean isBinary() {
        return binary;
    }

    public final void setBinary(boolean binary) {
        this.binary = binary;
    }

    public final DegradeAbility getDegradeAbility() {
        return degradeAbility;
    }

    public final void setDegradeAbility(DegradeAbility ability) {
        this.degradeAbility = ability;
    }

    public final DegradeType getDegradeType() {
        return degradeType;
    }

    public final void setDegradeType(DegradeType type) {
        this.degradeType = type;
    }

    public final void setHttpProtocol(HttpProtocol protocol) {
        this.httpProtocol = protocol;
    }

    public final boolean isHttps() {
        return httpProtocol == HttpProtocol.HTTPS;
    }
}
