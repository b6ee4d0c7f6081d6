/*
 * Binds each DraveNo item of a paged list to a row view, filling in author details, content, time
 * and counts. Portrait and like taps go to listeners set from outside. One row layout is inflated
 * for every view type. The holder reads the listener fields only when a tap happens, so they can
 * be set or replaced after binding.
 */
package app.talnevik

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.DraveNo
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import com.calrovik.islangpost.widget.load.ReloadListener
import com.calrovik.islangpost.widget.load.StateViewProvider

import kotlinx.android.synthetic.main.view_item_topic_draveno.*

import loadmore.LoadMoreAdapter

import util.formatTime
import util.loadPortrait
import util.setGender

class DraveNoAdapter constructor(provider: StateViewProvider? = null, reloadListener: ReloadListener)
    : LoadMoreAdapter<DraveNo>(provider, reloadListener) {

    var portraitListener: ((DraveNo) -> Unit)? = null
    var likeListener: ((DraveNo) -> Unit)? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*>
            = DraveNoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_item_topic_draveno, parent, false))

    inner class DraveNoViewHolder(itemView: View) : BaseViewHolder<DraveNo>(itemView) {

        override fun bind(position: Int, item: DraveNo?) {
            // A null item returns before any view is touched, so the row keeps whatever it showed
            // before.
            item ?: return

            ivPortrait.setOnClickListener {
                this@DraveNoAdapter.portraitListener?.invoke(item)
            }
            ivPortrait.loadPortrait(item.provider, item.anonymity)
            tvName?.apply { text = item.penName }
            // A missing provider falls back to gender 0.
            ivGender.setGender(item.provider?.gender ?: 0)
            // Anonymous posts hide the author's signature and address
            tvSignature?.apply {
                text = if (item.anonymity == 1) "" else item.provider?.signature
            }
            tvAddress?.apply {
                text = if (item.anonymity == 1) "" else item.provider?.address4
            }
            tvContent?.apply { text = item.content }
            tvTime.apply { text = formatTime(item.updateTime) }

            tvCommentNum.apply {
                // A zero count shows a text label instead of the number; for example, commentNum 3
                // shows "3".
                text = if (item.commentNum == 0) "评论" else item.commentNum.toString()
            }
            tvLikeNum.apply {
                text = if (item.likeNum == 0) "点赞" else item.likeNum.toString()
                // An ilike value of 1 marks the like view as selected, and any other value clears
                // it.
                isSelected = item.ilike == 1
                setOnClickListener {
                    this@DraveNoAdapter.likeListener?.invoke(item)
                }
            }
        }
    }
}
