/*
 * Shows a centered, non-cancellable success dialog. For the user, the close icon in its layout is
 * the way to dismiss it, since back and outside touches are disabled.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.calrovik.islangpost.R

class SubmitSuccessDialog(context: Context) : Dialog(context, R.style.MMMDialog) {
    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_box_submit_success, null, false)
        root.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            this.onCloseClicked(it)
        }
        setContentView(root)

        // Sets wrap-content width and height and center gravity on the window's layout attributes
        // after the content view is set.
        val window: Window = this.window!!
        val wl = window.attributes
        wl?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        wl?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        wl?.gravity = Gravity.CENTER
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }
}
