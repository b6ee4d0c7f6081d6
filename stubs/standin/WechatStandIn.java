// Stands in for WeChat's web sign-in API (api.weixin.qq.com), which can't be reached here: the two
// GET paths LoginActivity calls, sns/oauth2/access_token (code -> access_token, openid) and
// sns/userinfo (access_token, openid -> nickname, sex, headimgurl, unionid). A code stands for one
// WeChat user: the first time a code is seen it gets a new openid, and the same code later gives
// the same openid and unionid, so the same WeChat user signs in to the same account. ServerStandIn
// answers these paths; the app finds them through the system property islangpost.wechat.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static standin.Data.m;

/**
 * Answers both calls from in-memory maps: appid, secret and grant_type are never checked, unlike
 * WeChat, which rejects requests without a valid appid and secret, and tokens never expire here
 * despite expires_in 7200.
 */
final class WechatStandIn {

    private final Map<String, String> openidByCode = new HashMap<>();
    private final Map<String, String> openidByToken = new HashMap<>();

    /** The JSON answer of a sns/ path with its raw query, as WeChat gives it (errcode on failure). */
    synchronized Object answer(String path, String query) {
        Map<String, String> q = new HashMap<>();
        for (String kv : query == null ? new String[0] : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        switch (path) {
            case "sns/oauth2/access_token": {
                String code = q.getOrDefault("code", "");
                if (code.isEmpty()) return m("errcode", 41008, "errmsg", "missing code");
                String openid = openidByCode.computeIfAbsent(code, c -> "o" + Data.random());
                String token = Data.random();
                openidByToken.put(token, openid);
                return m("access_token", token, "expires_in", 7200, "refresh_token", Data.random(),
                        "openid", openid, "scope", "snsapi_userinfo", "unionid", "u" + openid);
            }
            case "sns/userinfo": {
                String openid = openidByToken.get(q.getOrDefault("access_token", ""));
                if (openid == null || !openid.equals(q.get("openid"))) return m("errcode", 40001, "errmsg", "invalid credential");
                return m("openid", openid, "nickname", "微信用户", "sex", 1, "headimgurl", "", "unionid", "u" + openid);
            }
            default:
                return m("errcode", 40066, "errmsg", "invalid url");
        }
    }
}
