/*
 * Retry-or-limit notice for picking up and sending letters.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2

/**
 * 捞信/寄信的提示：kind 0 捞信、1 寄信；style 1 没有结果可重试，2 今天的次数已用完
 */
class TipDialog(context: Context, kind: Int, style: Int, listener: Listener) :
    BaseDialog2(context, BaseDialog2.Builder(context).apply {
        setTitle("温馨提示")
        setMessage(
            when {
                style == 2 && kind == 0 -> "今天的捞信次数已用完，明天再来吧~"
                style == 2 -> "今天的寄信次数已用完，明天再来吧~"
                kind == 0 -> "信池里暂时没有捞到信，再试一次吧~"
                else -> "信没有寄出去，再试一次吧~"
            }
        )
        /**
         * Only style 1 labels the button as a retry, but the listener is called either way.
         */
        setPositiveText(if (style == 1) "再试一次" else "知道了")
        setPositiveButton { dialog, _ ->
            dialog.dismiss()
            listener.onConfirm(dialog)
        }
    }) {

    interface Listener {
        fun onConfirm(dialog: DialogInterface)
    }
}
