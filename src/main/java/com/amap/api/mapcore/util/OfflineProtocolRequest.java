package com.amap.api.mapcore.util;

import android.content.Context;

import com.amap.api.maps.AMapException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One call of AMap's SDK config service for the offline data: the feature code and the data
 * version the device holds go out; the answer is {"status":"1", "&lt;feature&gt;":{...}}, whose
 * feature part the subclass reads.
 */
public abstract class OfflineProtocolRequest extends EncryptedPayload {
    protected Context context;
    private final String mapVersion;

    OfflineProtocolRequest(Context context, String mapVersion) {
        this.context = context;
        this.mapVersion = mapVersion;
        setHttpProtocol(HttpProtocol.HTTPS);
    }

    /** The feature code of the call. */
    abstract String getFeature();

    /** Reads the feature part of the answer. */
    abstract Object parse(JSONObject feature) throws Exception;

    @Override
    public String getURL() {
        return "https://restsdk.amap.com/v3/iasdkauth";
    }

    @Override
    public Map<String, String> getRequestHead() {
        return new HashMap<String, String>();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("opertype", getFeature());
        params.put("mapver", mapVersion == null ? "" : mapVersion);
        return params;
    }

    /** Sends the call and returns what the subclass reads from the answer. */
    public Object sendRequest() throws AMapException {
        try {
            HttpResponse response = ConnectionDegradeHelper.request(this);
            JSONObject answer = new JSONObject(new String(response.data, "UTF-8"));
            if (!"1".equals(answer.optString("status"))) {
                throw new AMapException("未知错误 - " + answer.optString("info"));
            }
            return parse(answer.getJSONObject(getFeature()));
        } catch (AMapException e) {
            throw e;
        } catch (AppException e) {
            throw new AMapException(e.getErrorMessage());
        } catch (Exception e) {
            ExceptionReporter.report(e, "AbstractProtocalHandler", "getDataMayThrow AMapException");
            throw new AMapException("解析数据错误 - " + e);
        }
    }
}
