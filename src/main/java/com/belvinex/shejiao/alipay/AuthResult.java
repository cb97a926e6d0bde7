package com.belvinex.shejiao.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of Alipay's authorization: resultStatus (9000 when it went through), and in result
 * the fields result_code (200 on success), auth_code and user_id, joined as key=value&key=value.
 */
public class AuthResult {
    private final String resultStatus;
    private String resultCode;
    private String authCode;

    /** removeBrackets: values may come wrapped in quotes or braces, which are taken off. */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String field : result.split("&")) {
            int eq = field.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = field.substring(eq + 1);
            if (removeBrackets) {
                value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            }
            String key = field.substring(0, eq);
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
