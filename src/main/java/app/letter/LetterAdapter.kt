/*
 * Renders each Letter as an envelope row: the adapter inflates one envelope layout per row and the
 * inner holder fills it from the bound letter. Binding loads the stamp, chooses the name line from
 * the sender or the receiver according to action, and colors the name, essay, read label and side
 * bars by whether the letter was read. The letter's status then decides which of the status and
 * read labels shows. The gender found while choosing the name is used later only to pick the
 * unread name background.
 */
package app.letter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseAdapter2
import app.startup.ImageOptions
import app.util2.GlideCacheUtil
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Letter
import com.calrovik.islangpost.widget.adapter.BaseViewHolder

/**
 * action 0 shows letters from the sender's side; any other value shows letters the user sent.
 */
class LetterAdapter(val action: Int) : BaseAdapter2<Letter>() {
    /**
     * Every row uses the same layout, so viewType is ignored; attachToRoot false leaves attaching
     * the view to the list.
     */
    override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val view: View = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_item_letter_envelope, parent, false)
        return LetterViewHolder(view)
    }

    /**
     * Declared inner so binding can read the adapter's action.
     */
    inner class LetterViewHolder(itemView: View) : BaseViewHolder<Letter?>(itemView) {
        override fun onBindItem(position: Int, item: Letter?) {
            /// 信封样式
            if (item == null) {
                // A null item returns before touching any view, so a recycled row keeps whatever
                // it showed last.
                return
            }
            val ivStamp = getView(R.id.ivImg) as ImageView?
            GlideCacheUtil.loadImage(
                itemView.getContext(),
                item.stampUrl,
                ivStamp,
                ImageOptions.stampOptions
            )
            val tvName = getView(R.id.tvName) as TextView?
            var theirGender = 0
            if (action == 0) {
                theirGender = if (item.senderProvider == null) 0 else item.senderProvider!!.gender
                tvName!!.text = item.senderProvider?.penName + " 来件"
            } else {
                // Anonymous sent letters skip the receiver lookup, so theirGender stays 0.
                if (item.anonymity == 1) {
                    tvName!!.text = "发送给 匿名洞主"
                } else {
                    // Starts empty so a missing provider or a null name still shows the prefix
                    // alone.
                    var receiverName: String? = ""
                    // RECEIVER_WAY_PAPER shows receiverName and leaves the gender at 0; other ways
                    // show the pen name and take the gender.
                    if (item.receiverWay == Letter.RECEIVER_WAY_PAPER) {
                        if (item.receiverProvider != null) {
                            receiverName = item.receiverProvider!!.receiverName ?: ""
                        }
                    } else {
                        if (item.receiverProvider != null) {
                            receiverName = item.receiverProvider!!.penName ?: ""
                        }
                        theirGender =
                            if (item.receiverProvider != null) item.receiverProvider!!.gender else 0
                    }
                    tvName!!.text = "发送给 $receiverName"
                }
            }
            val tvEssay = getView(R.id.tvEssay) as TextView?
            tvEssay!!.text = item.essay
            val tvRead = getView(R.id.tvRead) as TextView?
            val status = item.read
            // Only read == 1 counts as read; any other value, including 0, takes the unread
            // branch.
            if (status == 1) {
                /// 已查阅
                val readColor = itemView.resources.getColor(R.color.color26)
                val color_9fa = Color.parseColor("#9FA0A0")
                // No !! is needed here because each name branch above already asserted tvName
                // non-null.
                tvName.setBackgroundColor(readColor)
                // Example: reply -1 or 1 gives #9FA0A0 text, while reply 0 takes the last branch
                // and shows the awaiting-reply text in #f23458.
                if (item.reply == -1) {
                    tvRead!!.text = "该信件已查阅"
                    tvRead.setTextColor(color_9fa)
                } else if (item.reply == 1) {
                    tvRead!!.text = "该信件已查阅，已回信"
                    tvRead.setTextColor(color_9fa)
                } else {
                    tvRead!!.text = "该信件已查阅，待回"
                    tvRead.setTextColor(Color.parseColor("#f23458"))
                }
                tvEssay!!.setTextColor(color_9fa)
                getView<View>(R.id.viewLeft).setBackgroundColor(color_9fa)
                getView<View>(R.id.viewRight).setBackgroundColor(color_9fa)
            } else {
                /// 未查阅
                val mainColor = itemView.resources.getColor(R.color.color21)
                val readColorReceived = itemView.resources.getColor(R.color.color22)
                val textColor = itemView.resources.getColor(R.color.color23)
                // Example: a paper-way or anonymous letter keeps gender 0 and gets color22; a
                // pen-name receiver with gender 1 gets color21.
                if (theirGender == 0) {
                    tvName.setBackgroundColor(readColorReceived)
                } else {
                    tvName.setBackgroundColor(mainColor)
                }
                // Reply -1 and any value other than 1 show the same text; only reply 1 adds the
                // replied prefix.
                if (item.reply == -1) {
                    tvRead!!.text = "点击查阅信件"
                } else if (item.reply == 1) {
                    tvRead!!.text = "已回信，点击查阅信件"
                } else {
                    tvRead!!.text = "点击查阅信件"
                }
                tvRead.setTextColor(textColor)
                tvEssay!!.setTextColor(textColor)
                getView<View>(R.id.viewLeft).setBackgroundColor(textColor)
                getView<View>(R.id.viewRight).setBackgroundColor(textColor)
            }
            val tvStatus = getView(R.id.tvStatus) as TextView
            // Status 1 and 2 show the review label and hide the read label; otherwise the read
            // label shows only in the action 0 list.
            when (item.status) {
                Letter.LETTER_STATUS_AUDIT -> {
                    tvStatus.text = "审核中"
                    tvStatus.visibility = View.VISIBLE
                    // INVISIBLE keeps the label's space in the layout, so the row does not shift
                    // between statuses.
                    tvRead!!.visibility = View.INVISIBLE
                }

                Letter.LETTER_STATUS_BACK -> {
                    tvStatus.text = "被退回"
                    tvStatus.visibility = View.VISIBLE
                    tvRead!!.visibility = View.INVISIBLE
                }

                else -> {
                    tvStatus.visibility = View.INVISIBLE
                    // Visibility is set on every bind because holders are reused; without this a
                    // row last bound to an audited letter would keep its read label hidden.
                    tvRead!!.visibility =
                        if (action == 0) View.VISIBLE else View.INVISIBLE
                }
            }
        }
    }
}
