/*
 * Confirmation dialog showing remaining and maximum daily sends, such as 2/3. Confirming dismisses
 * and then runs the onConfirm lambda, while the negative button only closes it.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2

/**
 * 寄随机信前的确认，说明今天还能寄几封
 */
class SendQuotaDialog(context: Context, remaining: Int, max: Int, onConfirm: (DialogInterface) -> Unit) :
    BaseDialog2(context, BaseDialog2.Builder(context).apply {
        setTitle("寄信")
        setMessage("写一封信投进信池，会有陌生人捞到它。今天还可以寄${remaining}/${max}封。")
        setPositiveText("去写信")
        setPositiveButton { dialog, _ ->
            dialog.dismiss()
            onConfirm(dialog)
        }
        setNegativeButton { dialog, _ -> dialog.dismiss() }
    })
