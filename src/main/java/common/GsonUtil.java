/*
 * Holds one Gson instance shared app-wide, plus a digest helper.
 */
package common;

import com.calrovik.islangpost.util.CryptoUtil;
import com.google.gson.Gson;

/**
 * 全局共用的 Gson。
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * 请求签名用的摘要：小写 MD5。
     */
    public static class Hasher {

        public static String hash(String source) {
            // Delegates to CryptoUtil.Md5Util, the same call SignUtil.sign makes.
            return CryptoUtil.Md5Util.md5(source);
        }
    }
}
