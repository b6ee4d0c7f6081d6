/*
 * Confirmation dialog whose message includes the daily pick-up limit passed in. Confirming
 * dismisses first and then calls onConfirm.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2

/**
 * 捞信前的确认，说明每天能捞几封
 */
class PickUpLimitDialog(context: Context, maxPickUpTotal: Int, listener: Listener) :
    BaseDialog2(context, BaseDialog2.Builder(context).apply {
        setTitle("捞信")
        setMessage("每天最多可以捞${maxPickUpTotal}封信，现在去信池里捞一封吗？")
        setPositiveText("去捞信")
        setPositiveButton { dialog, _ ->
            dialog.dismiss()
            listener.onConfirm(dialog)
        }
        /**
         * Declining only closes the dialog; the listener is never called for it.
         */
        setNegativeButton { dialog, _ -> dialog.dismiss() }
    }) {

    interface Listener {
        fun onConfirm(dialog: DialogInterface)
    }
}
