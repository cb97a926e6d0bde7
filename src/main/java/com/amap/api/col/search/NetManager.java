/*
 * Sends a BaseRequest through ParamEncoder in up to two attempts and exposes a lazily created
 * singleton. The singleton's constructor builds a MessageHandler on the main looper when the
 * current thread has no looper, and otherwise on the current thread's looper. The handler ignores
 * every message. request keeps the request's own protocol and passes it to doRequest, which makes
 * a first attempt when IPv6 is enabled and a fallback attempt when that attempt yields no data.
 */
package com.amap.api.col.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public final class NetManager extends NetConfig {
    private static NetManager instance = null;
    private Handler mHandler;

    static final class MessageHandler extends Handler {
        private MessageHandler(Looper looper) {
            super(looper);
        }

        public MessageHandler() {
        }

        @Override
        public final void handleMessage(Message message) {
            try {
                switch (message.what) {
                    default:
                        return;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Synchronized so concurrent callers share one instance. An exception during creation is
     * printed, and the result can then be null.
     */
    private static synchronized NetManager obtainInstance() {
        try {
            if (instance == null) {
                instance = new NetManager();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return instance;
    }

    private NetManager() {
        try {
            if (Looper.myLooper() == null) {
                this.mHandler = new MessageHandler(Looper.getMainLooper());
            } else {
                this.mHandler = new MessageHandler();
            }
        } catch (Throwable th) {
            ErrorReporter.reportError(th, "NetManger", "NetManger1");
            th.printStackTrace();
        }
    }

    public static NetManager getInstance() {
        return obtainInstance();
    }

    /**
     * The first attempt runs only when NetConfig enables IPv6 for this request. Error 21 in
     * INTERRUPT_IO mode is always rethrown. Other NetworkExceptions are rethrown unless retry is
     * enabled; in that case failedOver is set and the fallback runs. A response with a non-empty
     * body is returned at once. The fallback timeout is derived from startTime, which is still 0
     * when the first attempt was skipped.
     */
    @Deprecated
    private static HttpResponse doRequest(BaseRequest baseRequest, boolean useHttps) throws NetworkException {
        HttpResponse httpResponse = null;
        NetConfig.validate(baseRequest);
        baseRequest.setProtocol(useHttps ? BaseRequest.Protocol.HTTPS : BaseRequest.Protocol.HTTP);
        long startTime = 0;
        boolean failedOver = false;
        if (NetConfig.isIpv6Enabled(baseRequest)) {
            boolean isRetryEnabled = NetConfig.isRetryEnabled(baseRequest);
            try {
                startTime = SystemClock.elapsedRealtime();
                httpResponse = execute(baseRequest, NetConfig.resolveRetryPolicy(baseRequest, isRetryEnabled), NetConfig.resolveTimeout(baseRequest, isRetryEnabled));
            } catch (NetworkException e) {
                if (e.getErrorCode() == 21 && baseRequest.getRequestMode() == BaseRequest.RequestMode.INTERRUPT_IO) {
                    throw e;
                } else if (isRetryEnabled) {
                    failedOver = true;
                } else {
                    throw e;
                }
            }
        }
        if (httpResponse != null && httpResponse.data != null && httpResponse.data.length > 0) {
            return httpResponse;
        }
        // no usable response yet: run the request again with the fallback settings
        return execute(baseRequest, NetConfig.resolveFallbackPolicy(baseRequest, failedOver), NetConfig.resolveFallbackTimeout(baseRequest, startTime));
    }

    public static HttpResponse request(BaseRequest baseRequest) throws NetworkException {
        return doRequest(baseRequest, baseRequest.getUseHttps());
    }

    /**
     * Overwrites the request's retry policy and attempt timeout before sending, so afterwards the
     * request holds the settings of its last attempt. Any failure other than a NetworkException is
     * turned into a NetworkException with a generic message.
     */
    private static HttpResponse execute(BaseRequest baseRequest, BaseRequest.RetryPolicy retryPolicy, int timeout) throws NetworkException {
        try {
            NetConfig.validate(baseRequest);
            baseRequest.setRetryPolicy(retryPolicy);
            baseRequest.setAttemptTimeout(timeout);
            return new ParamEncoder().performRequest(baseRequest);
        } catch (NetworkException e) {
            throw e;
        } catch (Throwable th) {
            th.printStackTrace();
            throw new NetworkException("未知的错误");
        }
    }
}
