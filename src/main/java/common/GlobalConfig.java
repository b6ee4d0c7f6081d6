/*
 * Constants shared by the networking code, plus a getter that resolves the server base URL from a
 * system property.
 */
package common;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 全局配置：服务器地址与客户端、服务端共用的返回码。
 */
public class GlobalConfig {

    /** 信件落款日期格式 */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    /** 服务器地址的设置项（系统属性），值以 / 结尾 */
    public static final String BASE_URL_PROPERTY = "islangpost.server";

    /** 微信网页接口地址的设置项（系统属性），值以 / 结尾 */
    public static final String WECHAT_API_PROPERTY = "islangpost.wechat";

    /** 请求成功 */
    public static final int CODE_SUCCESS = 0;

    /** 登录凭证失效，需重新登录 */
    public static final int CODE_TOKEN_INVALID = 401;

    /** 第三方账号未绑定手机号 */
    public static final int CODE_BIND_PHONE = 2888;

    /** 客户端自己的网络异常码，服务端从不返回 */
    public static final int CODE_NETWORK_ERROR = 1000000002;

    /** 客户端自己的数据解析异常码，服务端从不返回 */
    public static final int CODE_DATA_ERROR = 1000000001;

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, "http://localhost:8089/");
        // A built-in default is used when the property is unset. A missing trailing slash is
        // added, so a value ending in /api becomes /api/ and relative paths resolve beneath it.
        return url.endsWith("/") ? url : url + "/";
    }
}
