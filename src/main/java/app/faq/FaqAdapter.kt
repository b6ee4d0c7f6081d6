/*
 * Binds FAQ entries into list rows. Each row inflates view_item_faq, and its holder writes the
 * entry's title and content into the tvTitle and tvContent text views.
 */
package app.faq

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapter.BaseAdapter2
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Faq
import com.calrovik.islangpost.widget.adapter.BaseViewHolder

/**
 * 帮助页的适配器
 */
class FaqAdapter : BaseAdapter2<Faq?>() {
    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Faq?> {
        return FaqViewHolder(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_faq, parent, false)
        )
    }

    internal inner class FaqViewHolder(view: View) :
        BaseViewHolder<Faq?>(view) {
        override fun onBindItem(position: Int, faq: Faq?) {
            // Nothing is set for a null entry, so the row keeps whatever text it already shows.
            if (faq == null) {
                return
            }
            (findView(R.id.tvTitle) as TextView).setText(faq.title)
            (findView(R.id.tvContent) as TextView).setText(
                faq.content
            )
        }
    }
}
