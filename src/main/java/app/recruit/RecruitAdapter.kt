/*
 * Supplies Recruit rows to a LoadMoreAdapter, which receives the optional state view and reload
 * listener. Each row inflates view_item_recruit and fills a title, content, a date range and a
 * sign-up count.
 */
package app.recruit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.LoadMoreAdapter
import app.util2.dateFormat
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Recruit
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import com.calrovik.islangpost.widget.load.ReloadListener
import com.calrovik.islangpost.widget.load.StateViewProvider
import kotlinx.android.synthetic.main.view_item_recruit.*
import java.util.Date

class RecruitAdapter(statusView: StateViewProvider? = null,
                     reloadListener: ReloadListener)
    : LoadMoreAdapter<Recruit>(statusView, reloadListener) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return RecruitViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.view_item_recruit, parent, false))
    }

    inner class RecruitViewHolder(view: View) : BaseViewHolder<Recruit>(view) {
        override fun bind(position: Int, recruit: Recruit?) {
            if (recruit == null) return
            tvTitle.text = recruit.title
            tvContent.text = recruit.content
            // startTime and endTime go into Date, so they are epoch milliseconds; both use the
            // shared dateFormat and are joined as "招募日期：start ~ end".
            tvTime.text = "招募日期：" + dateFormat.format(Date(recruit.startTime)) +
                    " ~ " + dateFormat.format(Date(recruit.endTime))
            tvWillNum.text = "已有" + recruit.willNum + "人报名"
        }
    }
}
