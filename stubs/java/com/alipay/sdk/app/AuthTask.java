// Stand-in for the Alipay SDK's authorization (com.alipay.sdk:alipaysdk-android), a sign-in
// service: it plays this device's Alipay app, which agrees to the authorization request it is
// given; no Alipay server is contacted.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /**
     * Answers as Alipay does: resultStatus 9000 with result_code 200 and an auth code for the
     * request's target_id; 4001 when the request is not signed or names no target.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> fields = new HashMap<>();
        for (String field : authInfo.split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                fields.put(field.substring(0, eq), field.substring(eq + 1));
            }
        }
        Map<String, String> answer = new HashMap<>();
        if (fields.get("sign") == null || fields.get("target_id") == null) {
            answer.put("resultStatus", "4001");
            answer.put("result", "");
            answer.put("memo", "参数错误");
        } else {
            answer.put("resultStatus", "9000");
            answer.put("result", "success=true&result_code=200&auth_code=auth-" + fields.get("target_id"));
            answer.put("memo", "");
        }
        return answer;
    }
}
