/*
 * Builds the request signature digest.
 */
package common;

import com.calrovik.islangpost.util.CryptoUtil;

/**
 * 请求签名：时间戳、uuid 与 token 拼接后取小写 MD5。
 */
public class SignUtil {

    public static String sign(String timestamp, String uuid, String accessToken) {
        // The three parts are joined with no separator in this order, and a null argument adds the
        // text "null".
        return CryptoUtil.Md5Util.md5(timestamp + uuid + accessToken);
    }
}
