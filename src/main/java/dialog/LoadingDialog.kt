/*
 * A title-and-message dialog that forwards its dismiss and cancel events to the caller.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2

/**
 * 正在捞信；可以按返回键取消，关闭时告诉调用方
 */
class LoadingDialog(context: Context, listener: Listener) :
    BaseDialog2(context, BaseDialog2.Builder(context).apply {
        setTitle("捞信中")
        setMessage("正在信池里捞信，请稍候…")
    }) {

    init {
        setOnDismissListener { listener.onDismiss(it) }
        // Cancelling, such as with the back key, also dismisses the dialog, so onCancel is
        // followed by onDismiss.
        setOnCancelListener { listener.onCancel(it) }
    }

    interface Listener {
        fun onDismiss(dialog: DialogInterface)

        fun onCancel(dialog: DialogInterface)
    }
}
