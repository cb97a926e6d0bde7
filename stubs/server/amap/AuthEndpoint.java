// AMap's pro-function check (restsdk.amap.com/v4/feedback), which the map SDK asks whether the
// app's key may use custom map styles. A key in proKeys passes (errcode 10000); any other key is
// answered as AMap answers a key without the right (10012); a check without key, ts or scode is
// refused as missing parameters (20001). AmapServer keeps each check in its calls.
package amap;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthEndpoint {
    /** Keys whose owner has the pro functions. */
    public static final Set<String> proKeys = ConcurrentHashMap.newKeySet();

    static void register(AmapServer server) {
        server.route("/v4/feedback", call -> {
            String key = call.params.get("key");
            int code;
            String message;
            if (isEmpty(key) || isEmpty(call.params.get("ts")) || isEmpty(call.params.get("scode"))) {
                code = 20001;
                message = "MISSING_REQUIRED_PARAMS";
            } else if (proKeys.contains(key)) {
                code = 10000;
                message = "OK";
            } else {
                code = 10012;
                message = "INSUFFICIENT_PRIVILEGES";
            }
            String reply = "{\"errcode\":" + code + ",\"errmsg\":\"" + message + "\",\"errdetail\":\"\"}";
            return reply.getBytes(StandardCharsets.UTF_8);
        });
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
