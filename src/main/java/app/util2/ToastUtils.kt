/*
 * Shows short toasts and skips null contexts or views and empty messages; the view variant places
 * the toast at the view's top on screen.
 */
package app.util2

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast

/**
 * Toast 工具：空内容不弹出。
 */
object ToastUtils {

    @JvmStatic
    fun show(context: Context?, msg: CharSequence?) {
        if (context == null || TextUtils.isEmpty(msg)) return
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(context: Context?, msg: String?) = show(context, msg)

    /**
     * 在 view 所在位置弹出
     */
    @JvmStatic
    fun showAt(view: View?, msg: String?) {
        if (view == null || TextUtils.isEmpty(msg)) return
        val location = IntArray(2)
        // location[1] is the view's top edge in screen pixels.
        view.getLocationOnScreen(location)
        val toast = Toast.makeText(view.context.applicationContext, msg, Toast.LENGTH_SHORT)
        // Example: a view whose top is 400px down the screen gets a toast 400px from the top,
        // centered horizontally.
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, location[1])
        toast.show()
    }

    @JvmStatic
    fun showToastOnView(view: View?, msg: String?) = showAt(view, msg)

    @JvmStatic
    fun showViewToast(view: View?, msg: String?) = showAt(view, msg)
}
