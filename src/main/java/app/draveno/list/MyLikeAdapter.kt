/*
 * Binds a paged list of DraveNo posts into rows for a screen of posts the user liked or commented
 * on, on top of a load-more adapter base that handles state views and reloads. One layout is
 * inflated per row, and the inner holder fills it from its item, blanking personal fields for
 * anonymous posts. Avatar and like taps go to two optional callbacks set by the owner; while they
 * are null, taps do nothing.
 */
package app.draveno.list

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.LoadMoreAdapter
import app.util2.AvatarLoader
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.DraveNo
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import com.calrovik.islangpost.widget.load.ReloadListener
import com.calrovik.islangpost.widget.load.StateViewProvider
import java.util.Date

/**
 * The state view provider may be omitted, but a reload listener is required; both are handed
 * straight to LoadMoreAdapter.
 */
class MyLikeAdapter(provider: StateViewProvider? = null,
                    reloadListener: ReloadListener) : LoadMoreAdapter<DraveNo>(provider, reloadListener) {
    
    var avatarListener: ((DraveNo) -> Unit)? = null
    /**
     * The adapter never changes the count or selected state itself, so a row only changes when it
     * is bound again with new data.
     */
    var likeListener: ((DraveNo) -> Unit)? = null
    
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DraveNo> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_item_mylike_draveno, parent, false)
        return MyLikeViewHolder(itemView)
    }
    
    inner class MyLikeViewHolder(view: View) : BaseViewHolder<DraveNo>(view) {
        
        override fun onBindItem(position: Int, item: DraveNo?) {
            // A null item leaves the row untouched and attaches no listeners.
            val data = item ?: return
            
            val ivPortrait: ImageView = getView(R.id.ivPortrait)
            // Listeners capture this row's item, so clicks report the bound DraveNo rather than a
            // position.
            ivPortrait.setOnClickListener { avatarListener?.invoke(data) }
            AvatarLoader.showAvatar(ivPortrait, data.provider, data.anonymity)
            
            val tvName: TextView = getView(R.id.tvName)
            tvName?.text = data.penName
            
            val ivGender: ImageView = getView(R.id.ivGender)
            AvatarLoader.showGender(ivGender, data.provider?.gender ?: 0)
            
            val tvSignature: TextView = getView(R.id.tvSignature)
            val tvAddress: TextView = getView(R.id.tvAddress)
            // When anonymity is 1, the fields are set to empty text instead of being skipped, so a
            // row bound again keeps none of the previous item's text.
            if (data.anonymity == 1) {
                tvSignature?.text = ""
                tvAddress?.text = ""
            } else {
                tvSignature?.text = data.provider?.signature
                tvAddress?.text = data.provider?.address4
            }
            
            val tvContent: TextView = getView(R.id.tvContent)
            tvContent?.text = data.content
            
            getView<TextView>(R.id.tvTime).text = AvatarLoader.formatTime(data.updateTime)
            
            // A zero count shows a fixed label instead of digits.
            getView<TextView>(R.id.tvCommentNum).text = if (data.commentNum == 0) "评论" else data.commentNum.toString()
            
            val tvLikeNum: TextView = getView(R.id.tvLikeNum)
            tvLikeNum.text = if (data.likeNum == 0) "点赞" else data.likeNum.toString()
            tvLikeNum.isSelected = data.ilike == 1
            
            tvLikeNum.setOnClickListener { likeListener?.invoke(data) }
            
            val myLikeLayout: View = getView(R.id.myLikeLayout)
            // A time of 0 means that action never happened. If both are 0, the whole block is
            // hidden; otherwise each line is shown or hidden on its own. Visibility is set on
            // every branch so a rebound row never keeps earlier state.
            if (data.iLikeTime == 0L && data.iCommentTime == 0L) {
                myLikeLayout.visibility = View.GONE
            } else {
                val tvCommentTa: TextView = getView(R.id.tvCommentTa)
                if (data.iCommentTime == 0L) {
                    tvCommentTa.visibility = View.GONE
                } else {
                    val ta = "· 我" + AvatarLoader.dateFormat.format(Date(data.iCommentTime)) + " "
                    val span = SpannableString(ta + "评论 了这条树洞")
                    // The bold span starts right after the prefix and covers two characters. For
                    // example, a 14-character prefix bolds indices 14 and 15. The prefix is
                    // measured because its length depends on dateFormat output.
                    span.setSpan(StyleSpan(Typeface.BOLD), ta.length, ta.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tvCommentTa.text = span
                    tvCommentTa.visibility = View.VISIBLE
                }
                
                val tvLikeTa: TextView = getView(R.id.tvLikeTa)
                if (data.iLikeTime == 0L) {
                    tvLikeTa.visibility = View.GONE
                } else {
                    val ta =  "· 我" + AvatarLoader.dateFormat.format(Date(data.iLikeTime)) + " "
                    val span = SpannableString( ta + "点赞 了这条树洞")
                    span.setSpan(StyleSpan(Typeface.BOLD), ta.length, ta.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tvLikeTa.text = span
                    tvLikeTa.visibility = View.VISIBLE
                }
                myLikeLayout.visibility = View.VISIBLE
            }
        }
    }
}
