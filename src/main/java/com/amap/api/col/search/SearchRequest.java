package com.amap.api.col.search;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A search-service request: its params are posted as a form, and the JSON reply is checked for
 * the service's status before the subclass parses it.
 */
public abstract class SearchRequest<T, V> extends BaseRequest {
    protected Context context;
    protected T query;

    public SearchRequest(Context context, T query) {
        this.context = context;
        this.query = query;
        setReadTimeout(ServiceSettings.getInstance().getSoTimeOut());
        setConnectTimeout(ServiceSettings.getInstance().getConnectionTimeOut());
    }

    /** The form params, without the language, which is added here. */
    protected abstract String buildRequestParams();

    protected abstract V parseResponse(String response) throws AMapException;

    @Override
    public byte[] getBody() {
        StringBuffer sb = new StringBuffer();
        String params = buildRequestParams();
        if (params != null) {
            sb.append(params).append("&");
        }
        sb.append("language=").append(ServiceSettings.getInstance().getLanguage());
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        SdkInfo sdkInfo = ServiceConfig.getSdkInfo(false);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("User-Agent", sdkInfo.getUserAgent());
        headers.put("platinfo", "platform=Android&sdkversion=" + sdkInfo.getVersion() + "&product=" + sdkInfo.getProduct());
        headers.put("logversion", "2.1");
        return headers;
    }

    /**
     * Sends the request and parses the reply; null without a query or for an empty reply. A
     * network failure or a reply with status "0" becomes an AMapException.
     */
    public V performRequest() throws AMapException {
        if (query == null) {
            return null;
        }
        HttpResponse response;
        try {
            response = NetManager.request(this);
        } catch (NetworkException e) {
            throw new AMapException(e.getMessage());
        }
        if (response == null || response.data == null || response.data.length == 0) {
            return null;
        }
        String text = new String(response.data, StandardCharsets.UTF_8);
        checkStatus(text);
        return parseResponse(text);
    }

    private static void checkStatus(String text) throws AMapException {
        try {
            JSONObject json = new JSONObject(text);
            if (json.has("status") && "0".equals(json.getString("status"))) {
                String info = json.optString("info");
                throw new AMapException(info, 1, info, json.optInt("infocode"));
            }
        } catch (JSONException e) {
            throw new AMapException("协议解析错误 - ProtocolException");
        }
    }
}
