/*
 * Confirmation dialog with a caller-supplied title and message. Only the positive button reaches
 * the listener, after dismissing.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2

/**
 * 邀请寄一封随机信，标题与内容由调用方给出
 */
class SendLetterDialog(context: Context, title: String?, content: String?, listener: Listener) :
    BaseDialog2(context, BaseDialog2.Builder(context).apply {
        setTitle(title)
        setMessage(content)
        setPositiveText("去寄信")
        setPositiveButton { dialog, _ ->
            dialog.dismiss()
            listener.onConfirm(dialog)
        }
        /**
         * The negative button just closes the dialog.
         */
        setNegativeButton { dialog, _ -> dialog.dismiss() }
    }) {

    interface Listener {
        fun onConfirm(dialog: DialogInterface)
    }
}
