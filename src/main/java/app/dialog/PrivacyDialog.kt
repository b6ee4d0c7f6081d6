/*
 * Shows privacy text loaded from an HTML asset in a dialog built by PrivacyDialogBuilder. In
 * createCustomView, the builder's isAgreed flag decides whether the close icon is usable. Once
 * agreed, the icon is hidden and gets no click handler; otherwise tapping it dismisses the dialog.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.widget.dialog.base.BaseDialog
import java.io.IOException
import java.io.InputStream

class PrivacyDialog(context: Context, builder: PrivacyDialogBuilder) : BaseDialog(context, builder) {
    class PrivacyDialogBuilder(context: Context) : Builder(context, 0) {
        /**
         * Read only inside createCustomView, so its value at that moment decides the close icon's
         * state.
         */
        var isAgreed: Boolean = false
        fun build(): PrivacyDialog = PrivacyDialog(context, this)
    }

    override fun getDialogInterface(): DialogInterface {
        return this
    }

    override fun getWidthRatio(): Float {
        return 0.85f
    }

    override fun createCustomView(root: View?): View {
        // The cast holds because the only constructor takes a PrivacyDialogBuilder.
        val customBuilder = builder as PrivacyDialogBuilder

        val rootDialog = mInflater.inflate(R.layout.dialog_box_privacy, null, false)
        val ivClose = rootDialog.findViewById<ImageView>(R.id.ivClose)
        if (customBuilder.isAgreed) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            ivClose.visibility = View.INVISIBLE
        } else {
            ivClose.setOnClickListener { dismissOnClick(it) }
        }
        val tvPrivacyContent = rootDialog.findViewById<TextView>(R.id.tvPrivacyContent)
        var instream: InputStream? = null
        try {
            instream = root?.context?.assets?.open("html/privacy.html")
            val buffer = ByteArray(instream?.available() ?: 0)
            instream?.read(buffer)
            val html = String(buffer)
            tvPrivacyContent.text = Html.fromHtml(html)
        } catch (e: IOException) {
            // the content stays empty when the asset can't be read
        } finally {
            instream?.close()
        }
        return rootDialog
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }
}
