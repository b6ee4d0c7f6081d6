/*
 * Binds Notice items into list rows inflated from view_item_notice, showing the title, the
 * content, a formatted time and an unread marker. The adapter creates each row, and the inner
 * holder fills it on every bind.
 */
package notice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapter.BaseAdapter2
import app.util2.AvatarLoader
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Notice
import com.calrovik.islangpost.widget.adapter.BaseViewHolder

/**
 * 消息列表：标题、内容、时间，未读的带一个圆点。
 */
class NoticeAdapter : BaseAdapter2<Notice>() {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Notice> {
        return NoticeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_item_notice, parent, false))
    }

    inner class NoticeViewHolder(view: View) : BaseViewHolder<Notice>(view) {

        override fun onBindItem(position: Int, notice: Notice?) {
            // A null item leaves the row as it was last bound, since holders are reused.
            if (notice == null) return
            getView<TextView>(R.id.tvTitle).text = notice.title
            getView<TextView>(R.id.tvContent).text = notice.content
            getView<TextView>(R.id.tvTime).text = AvatarLoader.formatTime(notice.time)
            // INVISIBLE keeps the dot's space reserved whether the notice is read or not.
            getView<View>(R.id.vUnread).visibility = if (notice.read == Notice.STATUS_UNREAD) View.VISIBLE else View.INVISIBLE
        }
    }
}
