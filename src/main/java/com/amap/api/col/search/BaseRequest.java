/*
 * Describes one outgoing HTTP request. Subclasses supply the URL, headers, query parameters and an
 * optional body, and this base holds the transport settings behind getters: protocol, timeouts,
 * proxy, gzip, response cache, request mode and retry policy. A new request starts on plain HTTP
 * with gzip and the response cache on, NORMAL mode, FIRST_NONDEGRADE retries and all three
 * timeouts at 20000. getFullUrl and getFullUrlWithBase build the address actually used.
 * fetchContent derives a product name from custom content, the extras or the platinfo header, and
 * may store that product's SDK version through CryptoUtil.
 */
package com.amap.api.col.search;

import android.text.TextUtils;

import java.net.Proxy;
import java.util.Map;

public abstract class BaseRequest {
    private boolean finished;
    NetConfig.CacheConfig cacheConfig;
    private String requestId;
    private boolean useHttps;
    int connectTimeout;
    int readTimeout;
    Proxy proxy;
    private boolean cacheDisabled;
    private int attemptTimeout;
    private boolean useGzip;
    private RequestMode requestMode;
    private RetryPolicy retryPolicy;

    /**
     * Each constant is in exactly one of two groups: codes 0, 1 and 4 are non-degrade, and codes
     * 2, 3, 5 and 6 are degrade. The codes are distinct, so comparing codes is the same as
     * comparing constants.
     */
    public enum RetryPolicy {
        FIRST_NONDEGRADE(0),
        NEVER_GRADE(1),
        DEGRADE_BYERROR(2),
        DEGRADE_ONLY(3),
        FIX_NONDEGRADE(4),
        FIX_DEGRADE_BYERROR(5),
        FIX_DEGRADE_ONLY(6);
        
        private int code;

        private RetryPolicy(int code) {
            this.code = code;
        }

        public final int getCode() {
            return this.code;
        }

        public final boolean isNonDegrade() {
            return this.code == FIRST_NONDEGRADE.code || this.code == NEVER_GRADE.code || this.code == FIX_NONDEGRADE.code;
        }

        public final boolean isDegrade() {
            return this.code == DEGRADE_BYERROR.code || this.code == DEGRADE_ONLY.code || this.code == FIX_DEGRADE_BYERROR.code || this.code == FIX_DEGRADE_ONLY.code;
        }

        /**
         * Narrower than isDegrade: only codes 2 and 5 match.
         */
        public final boolean isDegradeByError() {
            return this.code == DEGRADE_BYERROR.code || this.code == FIX_DEGRADE_BYERROR.code;
        }

        public final boolean isNeverGrade() {
            return this.code == NEVER_GRADE.code;
        }
    }

    public enum Protocol {
        HTTP(0),
        HTTPS(1);
        
        private int code;

        private Protocol(int code) {
            this.code = code;
        }
    }

    public enum RequestMode {
        NORMAL(0),
        INTERRUPT_IO(1),
        NEVER(2),
        FIX(3),
        SINGLE(4);
        
        private int code;

        private RequestMode(int code) {
            this.code = code;
        }
    }

    /**
     * The default is no body; with null or an empty array, appendParams leaves the URL unchanged.
     */
    public byte[] getBody() {
        return null;
    }

    public final NetConfig.CacheConfig getCacheConfig() {
        return this.cacheConfig;
    }

    /**
     * An empty result makes fetchContent fall back to the extras or the platinfo header.
     */
    public String getCustomContent() {
        return "";
    }

    public abstract Map<String, String> getHeaders();

    public abstract Map<String, String> getParams();

    /**
     * Defaults to getUrl. getFullUrlWithBase goes through this method, so overriding it changes
     * only that variant and not getFullUrl.
     */
    public String getRequestUrl() {
        return getUrl();
    }

    public abstract String getUrl();

    public final void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    public final void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    protected boolean getUseGzip() {
        return this.useGzip;
    }

    protected final boolean getUseHttps() {
        return this.useHttps;
    }

    protected final int getAttemptTimeout() {
        return this.attemptTimeout;
    }

    protected final RetryPolicy getRetryPolicy() {
        return this.retryPolicy;
    }

    protected final RequestMode getRequestMode() {
        return this.requestMode;
    }

    protected final boolean getCacheDisabled() {
        return this.cacheDisabled;
    }

    protected final boolean getFinished() {
        return this.finished;
    }

    protected final String getRequestId() {
        return this.requestId;
    }

    protected String getSuffix() {
        return "";
    }

    public final int getConnectTimeout() {
        return this.connectTimeout;
    }

    public final Proxy getProxy() {
        return this.proxy;
    }

    public final void setAttemptTimeout(int timeout) {
        this.attemptTimeout = timeout;
    }

    public final void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /**
     * Any value other than HTTPS, null included, selects plain HTTP.
     */
    public final void setProtocol(Protocol protocol) {
        if (protocol == Protocol.HTTPS) {
            this.useHttps = true;
        } else {
            this.useHttps = false;
        }
    }

    public final void setRequestMode(RequestMode requestMode) {
        this.requestMode = requestMode;
    }

    public final void disableResponseCache() {
        this.cacheDisabled = true;
    }

    public final void disableGzip() {
        this.useGzip = false;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Parameters are added as a query string only when getBody returns a non-empty array.
     * NetConfig.commonParams are merged into the map from getParams, overwriting equal keys and
     * changing that map in place, or are used alone if getParams gives null. Example: url "u" with
     * params {a=1} becomes "u?" followed by ParamEncoder's encoding of {a=1}. With no params from
     * either source, the URL is returned as given.
     */
    private String appendParams(String url) {
        byte[] body = getBody();
        if (!(body == null || body.length == 0)) {
            Map params = getParams();
            Map map = NetConfig.commonParams;
            if (map != null) {
                if (params != null) {
                    params.putAll(map);
                } else {
                    params = map;
                }
            }
            if (params == null) {
                return url;
            }
            url = new StringBuffer().append(url).append("?").append(ParamEncoder.encode(params)).toString();
        }
        return url;
    }

    final String getFullUrl() {
        return appendParams(getUrl());
    }

    final String getFullUrlWithBase() {
        return appendParams(getRequestUrl());
    }

    /**
     * Expects '&'-separated key=value entries and needs at least two of them. The product is the
     * trimmed text after the first '=' of the first entry containing "product". If an sdkversion
     * entry appeared at or before it and CryptoUtil holds nothing for that product, the version is
     * saved. Example: "sdkversion=2&product=p" returns "p" and saves "2" under "p" when nothing is
     * stored yet. Returns "" when there is no product entry; an error is logged and the product
     * found so far is returned.
     */
    private static String parsePlatInfo(String platInfo) {
        String product = "";
        try {
            if (!TextUtils.isEmpty(platInfo)) {
                String[] entries = platInfo.split("&");
                if (entries.length > 1) {
                    int length = entries.length;
                    int i = 0;
                    String sdkVersionEntry = "";
                    String productEntry = "";
                    // finds the "product" entry, keeping the last "sdkversion" entry seen up to it
                    while (i < length) {
                        String entry = entries[i];
                        if (entry.contains("sdkversion")) {
                            sdkVersionEntry = entry;
                        }
                        if (entry.contains("product")) {
                            productEntry = entry;
                            break;
                        }
                        i++;
                    }
                    if (!TextUtils.isEmpty(productEntry)) {
                        String[] parts = productEntry.split("=");
                        if (parts.length > 1) {
                            product = parts[1].trim();
                            if (!TextUtils.isEmpty(sdkVersionEntry) && TextUtils.isEmpty(CryptoUtil.load(product))) {
                                String[] versionParts = sdkVersionEntry.split("=");
                                if (versionParts.length > 1) {
                                    CryptoUtil.save(product, versionParts[1].trim());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logError(th, "ht", "pnfp");
        }
        return product;
    }

    /**
     * Returns null when the map is null or has no platinfo key; otherwise returns the product
     * parsed from that header.
     */
    private static String extractPlatInfo(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        try {
            if (map.containsKey("platinfo")) {
                return parsePlatInfo(map.get("platinfo"));
            }
        } catch (Throwable th) {
            ErrorLogger.logError(th, "ht", "pnfh");
        }
        return null;
    }

    /**
     * Non-empty custom content wins. Otherwise, with the response cache disabled, this request is
     * treated as a RequestWithExtras and its extras are parsed; with the cache enabled, the
     * platinfo header is used. The result can be null when that header is absent. Errors are
     * logged, and the value reached so far is returned.
     */
    protected final String fetchContent() {
        String content = "";
        try {
            content = getCustomContent();
            if (TextUtils.isEmpty(content)) {
                if (this.cacheDisabled) {
                    content = parsePlatInfo(((RequestWithExtras) this).getExtras());
                } else {
                    content = extractPlatInfo(getHeaders());
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logError(th, "ht", "pnfr");
        }
        return content;
    }

    public BaseRequest() {
        this.useHttps = false;
        this.cacheDisabled = false;
        this.requestMode = RequestMode.NORMAL;
        this.retryPolicy = RetryPolicy.FIRST_NONDEGRADE;
        this.finished = false;
        this.connectTimeout = 20000;
        this.readTimeout = 20000;
        this.proxy = null;
        this.attemptTimeout = 20000;
        this.useGzip = true;
    }
}
