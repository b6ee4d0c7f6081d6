/*
 * Shows a centered progress dialog with an optional message as soon as it is constructed. init
 * calls setupWindow, which shows the dialog, sets its layout and message, and installs the
 * back-key handler. setMessage and setProgressColor look up views in that layout, so they only
 * find them after setupWindow has set the content view.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatDialog
import com.calrovik.islangpost.R
import com.calrovik.islangpost.widget.materialishprogress.ProgressWheel

class WaitingDialog(val title: String = "", private val cancelableOnTouchOutside: Boolean = false, context: Context) : AppCompatDialog(context, R.style.WaitDialog) {
    init {
        setupWindow(context)
    }

    private fun onBackKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes Back, so Back closes the dialog only when
        // cancelableOnTouchOutside is true.
        return keyCode == KeyEvent.KEYCODE_BACK && !cancelableOnTouchOutside
    }

    /**
     * 设置弹出窗口样式
     */
    fun setupWindow(context: Context?) {
        val wl = window?.attributes
        wl?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        wl?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        wl?.gravity = Gravity.CENTER
        show()
        setContentView(R.layout.dialog_waiting)
        setMessage(title)
        setCanceledOnTouchOutside(cancelableOnTouchOutside)

        setOnKeyListener { dialog, keyCode, event -> onBackKey(dialog, keyCode, event) }
    }

    fun setProgressColor(@ColorRes color: Int) {
        val progressWheel = window?.findViewById<ProgressWheel>(R.id.process_bar)
        progressWheel?.setBarColor(context.resources.getColor(color))
    }

    fun setMessage(title: String = "") {
        val tvContent = window?.findViewById<TextView?>(R.id.tvContent)
        tvContent?.text = title
        // An empty title hides the message view instead of showing a blank line.
        tvContent?.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
    }
}
