package com.amap.api.mapcore.util;

import android.content.Context;

import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;

/**
 * Asks AMap's feedback service whether the app's key may use the map's pro functions (custom
 * styles). The answer passes on errcode 0, 10000 or 10018 to 10023.
 */
public final class ProAuthLoader extends AbstractHttpRequest<String, ProAuthLoader.AuthResult> {
    private static final int[] PASSED_CODES = {10000, 0, 10018, 10019, 10020, 10021, 10022, 10023};

    /** The service's answer: whether the key passed. */
    public static final class AuthResult {
        public boolean authPassed;
    }

    public ProAuthLoader(Context context, String params) {
        super(context, params);
    }

    @Override
    public String getURL() {
        return "http://restsdk.amap.com/v4/feedback";
    }

    @Override
    protected String getRequestUrl() {
        return null;
    }

    /** key, pname=3dmap, and the ts and scode that sign them. */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new Hashtable<>(16);
        params.put("key", ApiKeyProvider.getKey(this.context));
        params.put("pname", "3dmap");
        String ts = RequestCrypto.getTimestamp();
        String scode = RequestCrypto.sign(this.context, ts, "key=" + params.get("key") + "&pname=3dmap");
        params.put("ts", ts);
        params.put("scode", scode);
        return params;
    }

    /** A body that is not JSON gives null; one without errcode does not pass. */
    @Override
    protected AuthResult parseResult(String data) {
        try {
            JSONObject json = new JSONObject(data);
            AuthResult result = new AuthResult();
            int errorCode = json.has("errcode") ? json.optInt("errcode") : -1;
            for (int code : PASSED_CODES) {
                if (code == errorCode) {
                    result.authPassed = true;
                    break;
                }
            }
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
