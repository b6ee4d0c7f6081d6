/*
 * Shows Integral records as rows of a LoadMoreAdapter, passing the state view provider and reload
 * listener through to it. Each row inflates view_item_integral. The holder then fills in the
 * description, the update time formatted with AvatarLoader.dateTimeFormat, and the integral total
 * as text.
 */
package app.integral

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapter.LoadMoreAdapter
import app.util2.AvatarLoader
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Integral
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import com.calrovik.islangpost.widget.load.ReloadListener
import com.calrovik.islangpost.widget.load.StateViewProvider
import java.util.Date

class IntegralAdapter(
    stateViewProvider: StateViewProvider? = null,
    reloadListener: ReloadListener
) : LoadMoreAdapter<Integral>(stateViewProvider, reloadListener) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // Passing attachToRoot false applies the parent's layout params without adding the view,
        // leaving attachment to the list.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_item_integral, parent, false)
        return IntegralViewHolder(view)
    }

    inner class IntegralViewHolder(view: View) : BaseViewHolder<Integral>(view) {

        override fun onBindItem(position: Int, integral: Integral?) {
            // A null item returns early, so the row keeps whatever text it was last bound with.
            if (integral == null) return
            (findView(R.id.tvTitle) as TextView).text = integral.desc
            (findView(R.id.tvTime) as TextView).text = AvatarLoader.dateTimeFormat.format(Date(integral.updateTime))
            (findView(R.id.tvNum) as TextView).text = integral.integralTotal.toString()
        }

    }

}
