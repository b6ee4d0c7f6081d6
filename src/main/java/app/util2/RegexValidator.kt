/*
 * Format checks that accept null; null input is never valid.
 */
package app.util2

/**
 * 常用格式校验
 */
object RegexValidator {

    /**
     * Needs http or https in any case, with no whitespace after it.
     */
    private val URL = Regex("^https?://\\S+$", RegexOption.IGNORE_CASE)

    /**
     * Exactly 11 digits, starting with 1.
     */
    private val MOBILE = Regex("^1\\d{10}$")

    /** 是否为 http(s) 网址 */
    fun isValidUrl(url: String?): Boolean = url != null && URL.matches(url)

    /** 是否为 11 位手机号 */
    fun isMobile(phone: String?): Boolean = phone != null && MOBILE.matches(phone)
}
