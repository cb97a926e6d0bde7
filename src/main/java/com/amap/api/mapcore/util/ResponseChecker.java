package com.amap.api.mapcore.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refuses an AMap answer that reports an error: an "errcode" other than 0 or 10000, or a "status"
 * of "0" beside an "infocode". The server's own message is kept. A body that is not JSON cannot be
 * read and is refused too.
 */
public final class ResponseChecker {

    public static void checkResponse(String body) throws RequestException {
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("errcode")) {
                int code = json.getInt("errcode");
                if (code != 0 && code != 10000) {
                    throw new RequestException(json.optString("errmsg", "errcode " + code));
                }
            } else if (json.has("status") && json.has("infocode")) {
                if ("0".equals(json.getString("status"))) {
                    throw new RequestException(json.optString("info", "infocode " + json.getString("infocode")));
                }
            }
        } catch (JSONException e) {
            throw new RequestException("协议解析错误 - ProtocolException");
        }
    }
}
