/*
 * Shows a letter thread as two-sided rows: letters sent by the current user use the right-aligned
 * layout, and all others use the left-aligned one. getViewType compares the sender's uid with
 * DataController.getUid() to return type 0 or 1, and onCreateHolder inflates the matching layout.
 * LetterViewHolder fills the title and send time and forwards row taps to clickListener.
 */
package app.letterlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.DataController
import app.adapter.BaseAdapter2
import app.util2.AvatarLoader
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Letter
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import java.util.Date

class CorrespondenceAdapter : BaseAdapter2<Letter?>() {

    var clickListener: ((Letter) -> Unit)? = null

    override fun getViewType(position: Int): Int {
        val letter = getItem(position)
        val uid = DataController.getUid()
        // Type 0 requires a non-null letter with a sender whose uid equals the current uid.
        // Otherwise, including a null letter or a null sender, the row gets type 1.
        return if (letter?.senderProvider != null && uid == letter.senderProvider?.uid) 0 else 1
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val view = if (viewType == 0) {
            LayoutInflater.from(parent.context).inflate(
                R.layout.view_item_correspondence_right,
                parent, false
            )
        } else {
            LayoutInflater.from(parent.context).inflate(
                R.layout.view_item_correspondence_left,
                parent, false
            )
        }
        return LetterViewHolder(view)
    }

    inner class LetterViewHolder(view: View) : BaseViewHolder<Letter?>(view) {

        private fun notifyClick(adapter: CorrespondenceAdapter, letter: Letter, view: View) {
            adapter.clickListener?.invoke(letter)
        }

        override fun onBindItem(position: Int, letter: Letter?) {
            // Null items are skipped without binding anything.
            letter ?: return

            val tvTitle = getView<TextView>(R.id.tvTitle)
            val uid = DataController.getUid()
            // This is the same sender test as getViewType, so the title wording always matches the
            // side the row was laid out on.
            if (letter.senderProvider != null && uid == letter.senderProvider?.uid) {
                // 自己发出的
                if (letter.anonymity == 1) {
                    // 匿名投递，显示 “发给 匿名洞主”
                    tvTitle.text = "发给 匿名洞主"
                } else {
                    // 显示 “发给 收件人名”
                    val name: String? = if (letter.receiverWay == Letter.RECEIVER_WAY_PAPER) {
                        // Paper delivery addresses the letter by receiverName; every other
                        // receiver way uses the receiver's penName.
                        letter.receiverProvider?.receiverName
                    } else {
                        letter.receiverProvider?.penName
                    }
                    tvTitle.text = "发给 $name"
                }
            } else {
                // 他人发来的
                // 显示 “发件人 来件”
                val name: String? = letter.senderProvider?.penName
                tvTitle.text = "$name 来件"
            }

            // sendTime is treated as epoch milliseconds and formatted with the shared
            // AvatarLoader.timeFormat.
            getView<TextView>(R.id.tvTime).text = AvatarLoader.timeFormat.format(Date(letter.sendTime))

            // The listener is replaced on every bind, so a recycled row reports the letter it
            // currently shows.
            getView<View>(R.id.viewClick).setOnClickListener { view -> notifyClick(this@CorrespondenceAdapter, letter, view) }
        }
    }
}
