package com.amap.api.mapcore.util;

/**
 * Base of the map SDK's requests that send themselves: HttpExecutor carries them, and the whole
 * answer or just its body comes back.
 */
public abstract class BaseNetRequest extends EncryptedPayload {

    /** Sends the request; the answer as HttpExecutor read it. */
    protected HttpResponse makeHttpRequestNeedHeader() throws AppException {
        return new HttpExecutor().makeRequest(this);
    }

    /** Sends the request; the body of the answer, or null when there is no answer. */
    protected byte[] makeHttpRequest() throws AppException {
        HttpResponse response = makeHttpRequestNeedHeader();
        return response != null ? response.data : null;
    }
}
