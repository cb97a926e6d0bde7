/*
 * Base for HTTP requests that turn a parameter object of type T into a result of type V. execute()
 * skips the call when the parameters are null. Otherwise it runs doRequest(), which retries and
 * hands each response to handleHeaderResponse or parseBytes. parseBytes decodes UTF-8, checks the
 * text and passes it to the subclass's parseResult. Subclasses supply getRequestUrl and
 * parseResult, and getRequestHead builds the headers sent with each request.
 */
package com.amap.api.mapcore.util;

import android.content.Context;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractHttpRequest<T, V> extends BaseNetRequest {
    protected Context context;
    protected T data;
    protected String url;
    /**
     * This counts attempts, not extra retries: the default 1 means a single try with no sleep. A
     * value of 0 or less skips the loop, so doRequest returns null.
     */
    protected int retryCount = 1;
    /**
     * When true, doRequest uses the header-returning request and handleHeaderResponse, which
     * returns null unless a subclass overrides it.
     */
    protected boolean useHeaderRequest = false;

    public AbstractHttpRequest(Context context, T params) {
        init(context, params);
    }

    private void init(Context context, T params) {
        this.context = context;
        this.data = params;
        this.retryCount = 1;
        // Both timeouts are set to 30000 here, so a subclass constructor can change them
        // afterwards.
        setSoTimeout(30000);
        setConnectionTimeout(30000);
    }

    private V processBytes(byte[] binaryData) throws RequestException {
        return parseBytes(binaryData);
    }

    private V processHeaderRequest(HttpResponse head) throws RequestException {
        return handleHeaderResponse(head);
    }

    protected V parseBytes(byte[] binaryData) throws RequestException {
        String result = null;
        try {
            result = new String(binaryData, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed decode leaves result null, so a null or empty body yields null without calling
        // checkResponse or parseResult.
        if (result == null || "".equals(result)) {
            return null;
        }
        ResponseChecker.checkResponse(result);
        return parseResult(result);
    }

    private V doRequest() throws RequestException {
        V result = null;
        int retrySum = 0;
        // 失败时最多尝试 retryCount 次，两次之间间隔 1 秒
        while (retrySum < this.retryCount) {
            try {
                // The proxy is looked up again on every attempt.
                this.setProxy(ProxyUtil.getProxy(this.context));
                result = this.useHeaderRequest ? this.processHeaderRequest(this.makeHttpRequestNeedHeader()) : this.processBytes(this.makeHttpRequest());
                break;
            } catch (AppException networkException) {
                // Example with retryCount 3: attempts 1 and 2 fail, each followed by a 1000 ms
                // sleep, and the failure of attempt 3 is rethrown.
                ++retrySum;
                if (retrySum >= this.retryCount) {
                    // On the last attempt, the listed connection and socket failure messages
                    // become one generic connection-failure RequestException. Any other failure
                    // passes its getErrorMessage text on.
                    if (!"http连接失败 - ConnectionException".equals(networkException.getMessage()) && !"socket 连接异常 - SocketException".equals(networkException.getMessage()) && !"未知的错误".equals(networkException.getErrorMessage()) && !"服务器连接失败 - UnknownServiceException".equals(networkException.getMessage())) {
                        throw new RequestException(networkException.getErrorMessage());
                    }
                    throw new RequestException("http或socket连接失败 - ConnectionException");
                }
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException interrupted) {
                    if (!"http连接失败 - ConnectionException".equals(networkException.getMessage()) && !"socket 连接异常 - SocketException".equals(networkException.getMessage()) && !"服务器连接失败 - UnknownServiceException".equals(networkException.getMessage())) {
                        throw new RequestException(networkException.getErrorMessage());
                    }
                    throw new RequestException("http或socket连接失败 - ConnectionException");
                }
            } catch (RequestException requestException) {
                // A RequestException is retried with no sleep between attempts.
                ++retrySum;
                if (retrySum >= this.retryCount) {
                    throw new RequestException(requestException.getErrorMessage());
                }
            } catch (Throwable throwable) {
                // Any other Throwable ends the loop at once, with no retry.
                throw new RequestException("未知错误");
            }
        }

        return result;
    }

    protected abstract V parseResult(String data) throws RequestException;

    public final V execute() throws RequestException {
        if (this.data == null) {
            return null;
        } else {
            try {
                return this.doRequest();
            } catch (RequestException requestException) {
                // Failures are reported before being rethrown, so callers still see the exception.
                MapSdkHelper.reportException(requestException);
                throw requestException;
            }
        }
    }

    protected abstract String getRequestUrl();

    @Override
    public Map<String, String> getRequestHead() {
        PlatformInfo sdkInfo = MapSdkHelper.getSdkInfo();
        String sdkVersion = sdkInfo != null ? sdkInfo.getSdkVersion() : null;
        // Hashtable rejects null values, so each header value put below must be non-null.
        Map<String, String> map = new Hashtable<>(16);
        map.put("User-Agent", SdkConstants.userAgent);
        map.put("Accept-Encoding", "gzip");
        // A null sdkVersion is formatted as the text null.
        map.put("platinfo", String.format(Locale.US, "platform=Android&sdkversion=%s&product=%s", sdkVersion, "3dmap"));
        map.put("X-INFO", XInfoUtil.getXInfo(this.context));
        map.put("key", ApiKeyProvider.getKey(this.context));
        map.put("logversion", "2.1");
        return map;
    }

    protected V handleHeaderResponse(HttpResponse head) throws RequestException {
        return null;
    }
}
