package com.amap.api.col.search;

import android.os.SystemClock;
import android.text.TextUtils;

import java.net.URLConnection;
import java.util.Map;

/**
 * The degrade rules of the search SDK's network layer: whether a first attempt is made, whether a
 * failure may fall back to a second, and which policy and timeout each attempt gets.
 */
public class NetConfig {
    private static NetConfig instance;

    /** Params added to every request that has a body; none unless set. */
    public static Map<String, String> commonParams = null;

    /** Longest first-attempt timeout when a fallback is allowed, in ms. */
    static int degradeTimeout = 5000;

    /** Whether a failed first attempt may fall back to a second. */
    static boolean degradeEnabled = true;

    /** Opens the connection for a request in place of the URL's own. */
    public interface CacheConfig {
        URLConnection open();
    }

    protected NetConfig() {
    }

    public static synchronized NetConfig getInstance() {
        if (instance == null) {
            instance = new NetConfig();
        }
        return instance;
    }

    /** Sends the request through NetManager. */
    public static HttpResponse send(BaseRequest request) throws NetworkException {
        return NetManager.request(request);
    }

    protected static void validate(BaseRequest request) throws NetworkException {
        if (request == null) {
            throw new NetworkException("requeust is null");
        }
        if (request.getUrl() == null || "".equals(request.getUrl())) {
            throw new NetworkException("request url is empty");
        }
    }

    /**
     * The dual-stack URL decides whether the first attempt is made; the SDK's per-host IPv6
     * answers come from its auth config service, which is not had, so any URL counts.
     */
    protected static boolean isIpv6Enabled(BaseRequest request) throws NetworkException {
        validate(request);
        return !TextUtils.isEmpty(request.getRequestUrl());
    }

    /**
     * A request whose dual-stack URL is its plain URL, or a SINGLE request, has nothing to fall
     * back to.
     */
    protected static boolean isRetryEnabled(BaseRequest request) throws NetworkException {
        validate(request);
        if (!isIpv6Enabled(request)) {
            return true;
        }
        if (request.getRequestUrl().equals(request.getUrl())) {
            return false;
        }
        if (request.getRequestMode() == BaseRequest.RequestMode.SINGLE) {
            return false;
        }
        return degradeEnabled;
    }

    protected static BaseRequest.RetryPolicy resolveRetryPolicy(BaseRequest request, boolean retry) {
        if (request.getRequestMode() == BaseRequest.RequestMode.FIX) {
            return BaseRequest.RetryPolicy.FIX_NONDEGRADE;
        }
        if (request.getRequestMode() == BaseRequest.RequestMode.SINGLE) {
            return BaseRequest.RetryPolicy.NEVER_GRADE;
        }
        return retry ? BaseRequest.RetryPolicy.FIRST_NONDEGRADE : BaseRequest.RetryPolicy.NEVER_GRADE;
    }

    /**
     * First-attempt timeout in ms: capped at degradeTimeout when a fallback is allowed, so time
     * is left for it; FIX and SINGLE requests keep theirs.
     */
    protected static int resolveTimeout(BaseRequest request, boolean retry) {
        int timeout = request.getConnectTimeout();
        if (request.getRequestMode() != BaseRequest.RequestMode.FIX
                && request.getRequestMode() != BaseRequest.RequestMode.SINGLE
                && retry && timeout >= degradeTimeout) {
            return degradeTimeout;
        }
        return timeout;
    }

    protected static BaseRequest.RetryPolicy resolveFallbackPolicy(BaseRequest request, boolean byError) {
        if (request.getRequestMode() == BaseRequest.RequestMode.FIX) {
            return byError ? BaseRequest.RetryPolicy.FIX_DEGRADE_BYERROR : BaseRequest.RetryPolicy.FIX_DEGRADE_ONLY;
        }
        return byError ? BaseRequest.RetryPolicy.DEGRADE_BYERROR : BaseRequest.RetryPolicy.DEGRADE_ONLY;
    }

    /**
     * Second-attempt timeout in ms: what the first attempt left of the configured timeout if that
     * is at least 1000, else min(1000, configured); FIX and SINGLE requests keep theirs. A start
     * time of 0 means no first attempt ran.
     */
    protected static int resolveFallbackTimeout(BaseRequest request, long startTime) {
        long used = startTime == 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
        int timeout = request.getConnectTimeout();
        if (request.getRequestMode() == BaseRequest.RequestMode.FIX
                || request.getRequestMode() == BaseRequest.RequestMode.SINGLE) {
            return timeout;
        }
        if (used < timeout && timeout - used >= 1000) {
            return (int) (timeout - used);
        }
        return Math.min(1000, timeout);
    }
}
