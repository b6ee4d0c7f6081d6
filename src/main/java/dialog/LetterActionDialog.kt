/*
 * A two-button dialog offering to open or delete a letter that was picked up.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import com.calrovik.islangpost.data.bean.Letter
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2

/**
 * 捞到一封信：查看，或者删除
 */
class LetterActionDialog(context: Context, letter: Letter, listener: Listener) :
    BaseDialog2(context, BaseDialog2.Builder(context).apply {
        setTitle("捞到一封信")
        /**
         * A missing pen name shows as empty. The excerpt prefers essay, then salutation, then
         * nothing.
         */
        setMessage("来自「${letter.senderProvider?.penName ?: ""}」的信：${letter.essay ?: letter.salutation ?: ""}")
        setPositiveText("查看")
        setPositiveButton { dialog, _ ->
            dialog.dismiss()
            listener.onPreview(dialog)
        }
        setNegativeText("删除")
        setNegativeButton { dialog, _ ->
            dialog.dismiss()
            listener.onDelete(dialog)
        }
    }) {

    interface Listener {
        fun onPreview(dialog: DialogInterface)

        fun onDelete(dialog: DialogInterface)
    }
}
