/*
 * Binds each post in a paged list to a row layout and forwards taps on its more button and like
 * counter to listeners set by the owner. Each bind shows the author-only visibility label, the
 * like and comment counts with a text placeholder for zero, and the update time split into day,
 * month and time text fields.
 */
package app.draveno

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.DataController
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.DraveNo
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import com.calrovik.islangpost.widget.load.ReloadListener
import com.calrovik.islangpost.widget.load.StateViewProvider
import java.util.Calendar
import app.adapter.LoadMoreAdapter

class DraveNoAdapter(stateViewProvider: StateViewProvider? = null,
                      reloadListener: ReloadListener) : LoadMoreAdapter<DraveNo>(stateViewProvider, reloadListener) {
  /**
   * Both listeners are read at tap time, so they can be set or replaced after rows are bound;
   * while null, taps do nothing.
   */
  var moreClickListener: ((DraveNo) -> Unit)? = null
  var likeClickListener: ((DraveNo) -> Unit)? = null
  override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
    return DraveNoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_item_draveno_dynamic, parent, false))
  }

  inner class DraveNoViewHolder(item: View) : BaseViewHolder<DraveNo>(item) {
    override fun onBindItem(position: Int, hole: DraveNo?) {
      // A null item leaves the row's earlier content and listeners in place.
      if(hole == null) return
      getView<View>(R.id.ivMore).setOnClickListener {
        moreClickListener?.invoke(hole)
      }
      // The visibility label is only shown to the author
      val isMe = DataController.uid == hole.provider?.uid
      val tvPublicity = getView<TextView>(R.id.tvPublicity)
      // INVISIBLE rather than GONE keeps the label's space, so the rest of the row lays out the
      // same for the author's posts and for others' posts.
      tvPublicity.visibility = if (isMe) View.VISIBLE else View.INVISIBLE
      // Any nonzero publicity counts as public; when publicity is 0 the same self-only label is
      // shown whether or not the post is anonymous.
      if (isMe)
        if (1 == hole.anonymity)
          tvPublicity.text = if (hole.publicity != 0) "匿名仅自己可见" else "仅自己可见"
        else
          tvPublicity.text = if (hole.publicity != 0) "公开可见" else "仅自己可见"

      getView<TextView>(R.id.tvLikeNum).run {
        text = if (hole.likeNum == 0) "点赞" else hole.likeNum.toString()
        // The selected state lets the layout style the counter differently for posts the current
        // user has liked (ilike equal to 1).
        isSelected = hole.ilike == 1
        setOnClickListener {
          likeClickListener?.invoke(hole)

        }
      }

      val calendar = Calendar.getInstance()
      // The current year is read before the calendar is moved to the post's time, so the two years
      // can be compared below.
      val year = calendar.get(Calendar.YEAR)
      calendar.timeInMillis = hole.updateTime
      val day_year = calendar.get(Calendar.YEAR)
      // Calendar.MONTH starts at 0, hence the +1; month 3 is padded to "03".
      val day_month = calendar.get(Calendar.MONTH) + 1
      val day_day = calendar.get(Calendar.DAY_OF_MONTH)
      val day_hour = calendar.get(Calendar.HOUR_OF_DAY)
      val day_minute = calendar.get(Calendar.MINUTE)
      getView<TextView>(R.id.tvDay)?.text = "$day_day"
      val sydate = StringBuilder().apply {
        append((if (day_month < 10) "0" else "") + "$day_month" + "月")
        // The year is shown only for posts from an earlier or later year than the current one, as
        // a slash followed by the year after the month.
        if (day_year != year) {
          append("/$day_year")
        }
      }
      getView<TextView>(R.id.tvMonth)?.text = "$sydate"
      // Only minutes are padded: hour 9 and minute 7 give "9:07" followed by the suffix, while the
      // hour is never padded.
      val sytime = StringBuilder().append("$day_hour:").append((if (day_minute < 10) "0" else "") + "$day_minute" + "发布").toString()
      getView<TextView>(R.id.tvTime)?.text = sytime
      getView<TextView>(R.id.tvContent)?.text = hole.content
      getView<TextView>(R.id.tvCommentNum).text = if (hole.commentNum == 0) "评论" else hole.commentNum.toString()
    }
  }
}
