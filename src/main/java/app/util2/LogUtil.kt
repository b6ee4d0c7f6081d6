/*
 * isDebug starts false, so nothing is logged until code sets it to true.
 */
package app.util2

import android.util.Log

/**
 * 日志工具：仅在 isDebug 时输出。
 */
object LogUtil {

    private const val TAG = "islangpost"

    @JvmStatic
    var isDebug = false

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        // A null tag falls back to TAG, and a null message logs as an empty string.
        if (isDebug) Log.i(tag ?: TAG, msg ?: "")
    }

    @JvmStatic
    fun log(msg: String?) = log(TAG, msg)

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        if (isDebug) Log.d(tag ?: TAG, msg ?: "")
    }

    @JvmStatic
    fun error(tag: String?, msg: String?) {
        if (isDebug) Log.e(tag ?: TAG, msg ?: "")
    }
}
