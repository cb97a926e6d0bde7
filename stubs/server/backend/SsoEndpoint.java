// Part of the backend stand-in (see BackendServer): the company's information and the binding of
// WeChat and Alipay accounts (the part of Alipay's server too: the signed authorization request
// and the check of the code it gives back).
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class SsoEndpoint {
    /** The key the stand-in signs Alipay requests with. */
    private static final byte[] SIGN_KEY = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    private SsoEndpoint() {
    }

    static void register(BackendServer server) {
        server.route("/app/company", (form, session) -> {
            server.companyAsks++;
            return Collections.singletonMap("companyName", server.companyName);
        });
        server.route("/sso/wechat/bind", (form, session) -> {
            BackendServer.Account me = server.sessionAccount(session);
            Map<String, Object> profile = server.takeWechatCode(BackendServer.required(form, "code"));
            String openid = (String) profile.get("openid");
            BackendServer.Account owner = server.findByWechat(openid);
            if (owner != null && owner.uid != me.uid) {
                throw new BackendServer.ApiError(400, "该微信已绑定其他账号");
            }
            me.wechatOpenid = openid;
            me.wechatUnionid = (String) profile.get("unionid");
            return sso(me);
        });
        server.route("/sso/alipay/authinfo", (form, session) -> {
            BackendServer.Account me = server.sessionAccount(session);
            String targetId = UUID.randomUUID().toString().replace("-", "");
            server.alipayTargets.put(targetId, me.uid);
            String info = "apiname=com.alipay.account.auth&app_id=2021000000000000&biz_type=openservice"
                    + "&method=alipay.open.auth.sdk.code.get&product_id=APP_FAST_LOGIN&scope=kuaijie"
                    + "&target_id=" + targetId;
            // Alipay's authorization string is signed with the app's RSA private key. This stub
            // uses HMAC-SHA256 under a key made anew at each start, so nothing outside this
            // process can verify the sign.
            return info + "&sign=" + sign(info);
        });
        server.route("/sso/alipay/bind", (form, session) -> {
            BackendServer.Account me = server.sessionAccount(session);
            String code = BackendServer.required(form, "authCode");
            // Alipay's auth codes are opaque and are checked by exchanging them with Alipay. This
            // stub accepts only "auth-" plus a target id it issued, and each target only once.
            Integer asker = code.startsWith("auth-") ? server.alipayTargets.remove(code.substring(5)) : null;
            if (asker == null || asker != me.uid) {
                throw new BackendServer.ApiError(400, "支付宝授权已失效，请重新授权");
            }
            me.alipayUserid = "2088" + String.format("%012d", Math.abs(code.hashCode()) % 1_000_000_000_000L);
            return sso(me);
        });
        server.route("/sso/unbind", (form, session) -> {
            BackendServer.Account me = server.sessionAccount(session);
            String type = BackendServer.required(form, "socialType");
            if ("1".equals(type)) {
                me.wechatOpenid = null;
                me.wechatUnionid = null;
            } else if ("3".equals(type)) {
                me.alipayUserid = null;
            } else {
                throw new BackendServer.ApiError(400, "参数 socialType 不正确");
            }
            return sso(me);
        });
    }

    static Map<String, Object> sso(BackendServer.Account account) {
        Map<String, Object> sso = new LinkedHashMap<>();
        sso.put("wechatOpenid", account.wechatOpenid);
        sso.put("alipayUserid", account.alipayUserid);
        return sso;
    }

    private static String sign(String info) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(info.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
