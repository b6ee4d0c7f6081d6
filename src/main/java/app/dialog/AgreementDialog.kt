/*
 * Shows a dialog that reads an HTML agreement from the app's assets and renders it into a text
 * view, with a close icon that dismisses it. AgreementDialogBuilder.build() passes the builder to
 * the BaseDialog constructor. The createCustomView override produces the content view: it inflates
 * the layout, wires the close icon and fills the text.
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

class AgreementDialog(context: Context, builder: AgreementDialogBuilder) : BaseDialog(context, builder) {
    class AgreementDialogBuilder(context: Context) : Builder(context, 0) {
        fun build(): AgreementDialog = AgreementDialog(context, this)
    }

    override fun getDialogInterface(): DialogInterface {
        return this
    }

    override fun getWidthRatio(): Float {
        return 0.85f
    }

    override fun createCustomView(root: View?): View {
        val rootDialog = mInflater.inflate(R.layout.dialog_box_agreement, null, false)
        rootDialog.findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismissOnClick(it) }
        val tvPrivacyContent = rootDialog.findViewById<TextView>(R.id.tvPrivacyContent)
        var instream: InputStream? = null
        try {
            instream = root?.context?.assets?.open("html/agreement.html")
            // The buffer is sized from available(). When the asset stream is null the size is 0,
            // so the text is set from empty HTML.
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
