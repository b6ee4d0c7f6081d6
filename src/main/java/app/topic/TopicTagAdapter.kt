/*
 * Renders TopicTag rows for a LoadMoreAdapter: each row shows the tag text and its dynamic count.
 * When the tag has a lastTreeHold, the row also shows that entry's content, pen name and publish
 * time.
 */
package app.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.LoadMoreAdapter
import app.util2.formatTime
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.TopicTag
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import com.calrovik.islangpost.widget.load.ReloadListener
import com.calrovik.islangpost.widget.load.StateViewProvider
import kotlinx.android.synthetic.main.view_item_topic_suqare.*

/**
 * description: 树洞话题适配器
 */
class TopicTagAdapter(statusView: StateViewProvider? = null,
                      reloadListener: ReloadListener) : LoadMoreAdapter<TopicTag>(statusView, reloadListener) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return TopicTagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_item_topic_suqare, parent, false))
    }

    inner class TopicTagViewHolder(view: View) : BaseViewHolder<TopicTag>(view) {
        override fun bind(position: Int, tag: TopicTag?) {
            if (tag == null) return
            tvTopicTag.text = tag.content
            tvDynamicNum.text = "${tag.dynamicNum}条动态"
            // A missing lastTreeHold blanks these fields, so a reused row keeps no text from a
            // previous tag.
            tvDraveNoContent.text = tag.lastTreeHold?.content ?: ""
            tvPubName.text = tag.lastTreeHold?.penName ?: ""
            val time = tag.lastTreeHold?.updateTime ?: 0L
            // A time of 0 or less, which includes a missing lastTreeHold, leaves the label empty;
            // otherwise the formatTime output gets "发布" appended.
            tvPubdate.text = if (time > 0) formatTime(time) + "发布" else ""
        }
    }
}
