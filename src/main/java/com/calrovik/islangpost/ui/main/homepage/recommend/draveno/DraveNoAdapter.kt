/*
 * Feeds a RecyclerView list whose first row is a header of topic tags, followed by the DraveNo
 * items held by LoadMoreAdapter. getItemCount adds one slot and getItem shifts positions down by
 * one, so the header uses no data entry. getItemType returns 0 for the header and 1 for everything
 * else, and onCreateItemViewHolder picks the matching holder by that type. updateTopicTags
 * rebuilds the tag list and rebinds only row 0. All clicks go out through nullable callback
 * properties, and a click does nothing while the matching property is null.
 */
package com.calrovik.islangpost.ui.main.homepage.recommend.draveno

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util2.AvatarLoader
import app.util2.DensityUtils
import androidx.recyclerview.widget.RecyclerView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.TopicTag
import com.calrovik.islangpost.data.bean.DraveNo
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import com.calrovik.islangpost.widget.load.ReloadListener
import com.calrovik.islangpost.widget.load.StateViewProvider
import loadmore.LoadMoreAdapter

class DraveNoAdapter(stateViewProvider: StateViewProvider? = null, reloadListener: ReloadListener) :
    LoadMoreAdapter<DraveNo>(stateViewProvider, reloadListener) {

    var onAvatarClick: ((DraveNo) -> Unit)? = null

    var onLikeClick: ((DraveNo) -> Unit)? = null

    var onTopicTagClick: ((TopicTag) -> Unit)? = null

    var onTopicSquareClick: (() -> Unit)? = null

    // The entry with id -999 is the "topic square" link shown after the topic tags
    private val topicTags: ArrayList<TopicTag> = arrayListOf<TopicTag>().apply {
        clear()
        // The list starts with just the square entry, so the header shows that link before any
        // tags have been loaded.
        val tag = TopicTag(-999)
        tag.content = "话题广场 >"
        add(tag)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return if (viewType == 0) {
            TopicGroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_item_group_topic, parent, false))
        } else {
            DraveNoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_item_homepage_draveno, parent, false))
        }
    }

    // Position 0 is the topic header, so list items are shifted by one
    override fun getItem(position: Int): DraveNo? {
        return super.getItem(position - 1)
    }

    override fun getItemCount(): Int {
        // The extra slot is the header row at position 0.
        return super.getItemCount() + 1
    }

    override fun getItemType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    fun updateTopicTags(list: ArrayList<TopicTag>?) {
        topicTags.clear()
        // Copies at most the first five entries, and a null list gives zero passes. For example,
        // eight incoming tags yield five tags plus the square link, six entries in all.
        for (i in 0 until (list?.size ?: 0).coerceAtMost(5)) {
            list?.get(i)?.let {
                topicTags.add(it)
            }
        }
        topicTags.add(TopicTag(-999).apply { this.content = "话题广场 >" })
        // Only the header row is rebound; the data rows are left untouched.
        notifyItemChanged(0)
    }

    inner class TopicGroupViewHolder(view: View) : BaseViewHolder<DraveNo>(view) {
        override fun bind(position: Int, data: DraveNo?) {
            (itemView as FrameLayout).run {
                visibility = if (topicTags.size == 0) View.GONE else View.VISIBLE
                // Clearing the old children first keeps a rebind from stacking a second set of tag
                // views.
                removeAllViews()
                if (topicTags.size == 0) {
                    return
                }

                // Tags are laid out in a two-column grid
                val lp = layoutParams as RecyclerView.LayoutParams
                // Each column is half the usable width, which is the screen width minus the
                // margins and padding. For example, 1080 px with no margins and 20 px padding on
                // each side gives (1080 - 40) / 2 = 520 px.
                val width = (resources.displayMetrics.widthPixels - lp.marginStart - lp.marginEnd - itemView.paddingStart - itemView.paddingEnd) / 2
                val height = DensityUtils.dpToPx(context, 30f)
                val colorTag = context.resources.getColor(R.color.color1)
                val colorHot = context.resources.getColor(R.color.color21)
                val colorNew = context.resources.getColor(R.color.color22)
                val colorSquare = context.resources.getColor(R.color.color23)

                for ((i, tag) in topicTags.withIndex()) {
                    // Inflated with no parent, because the size and position come from the
                    // FrameLayout params passed to addView below.
                    val view = LayoutInflater.from(context).inflate(R.layout.view_item_group_topic_tag, null)
                    view.setOnClickListener {
                        // The square entry is recognised by its -999 id; every other tag goes to
                        // onTopicTagClick.
                        if (tag.id == -999L) {
                            onTopicSquareClick?.invoke()
                        } else {
                            onTopicTagClick?.invoke(tag)
                        }
                    }
                    view.findViewById<TextView>(R.id.tvSymbol).run {
                        // Only the final entry, which the shown updates always make the square
                        // link, gets the background drawable and colorTag.
                        if (i == topicTags.size - 1) {
                            setBackgroundResource(R.drawable.mmm_r9009_s23_s00)
                            setTextColor(colorTag)
                        } else {
                            background = null
                            setTextColor(colorSquare)
                        }
                    }
                    view.findViewById<TextView>(R.id.tvTopicTag).run {
                        text = tag.content
                    }
                    val tvFlag = view.findViewById<TextView>(R.id.tvFlag)
                    // A tag flagged as both newest and hottest shows NEW, since that branch is
                    // checked first.
                    if (tag.isNewest) {
                        tvFlag.text = "NEW"
                        tvFlag.setTextColor(colorNew)
                        tvFlag.visibility = View.VISIBLE
                    } else if (tag.isHottest) {
                        tvFlag.text = "HOT"
                        tvFlag.setTextColor(colorHot)
                        tvFlag.visibility = View.VISIBLE
                    } else {
                        tvFlag.visibility = View.GONE
                    }

                    val params = FrameLayout.LayoutParams(width, height)
                    // The tags are placed by index into two columns. For example, i = 3 gives
                    // marginStart = width and topMargin = height, which is the right column of the
                    // second row.
                    params.marginStart = (i % 2) * width
                    params.topMargin = (i / 2) * height

                    addView(view, params)
                }
            }
        }
    }

    inner class DraveNoViewHolder(view: View) : BaseViewHolder<DraveNo>(view) {
        override fun bind(position: Int, data: DraveNo?) {
            if (data == null) {
                return
            }

            getView<ImageView>(R.id.ivPortrait).run {
                setOnClickListener {
                    onAvatarClick?.invoke(data)
                }

                AvatarLoader.loadAvatar(this, data.provider, data.anonymity)
            }
            getView<TextView?>(R.id.tvName)?.text = data.penName
            AvatarLoader.showGender(getView<ImageView>(R.id.ivGender), data.provider?.gender ?: 0)

            // For anonymity 1, the signature and address are blanked, and the avatar loader also
            // receives the anonymity flag.
            if (data.anonymity == 1) {
                getView<TextView?>(R.id.tvSignature)?.text = ""
                getView<TextView?>(R.id.tvAddress)?.text = ""
            } else {
                getView<TextView?>(R.id.tvSignature)?.text = data.provider?.signature
                getView<TextView?>(R.id.tvAddress)?.text = data.provider?.address4
            }

            getView<TextView?>(R.id.tvContent)?.text = data.content
            getView<TextView>(R.id.tvTime).run {
                text = AvatarLoader.formatTime(data.updateTime)
            }
            getView<TextView>(R.id.tvCommentNum).run {
                // A zero count shows a label instead of the number; the same applies to the like
                // count below.
                text = if (data.commentNum == 0) "评论" else data.commentNum.toString()
            }
            getView<TextView>(R.id.tvLikeNum).run {
                text = if (data.likeNum == 0) "点赞" else data.likeNum.toString()
                // The selected state drives the text view's liked styling when ilike is 1.
                isSelected = data.ilike == 1

                // The adapter does not change the count or the selected state itself; onLikeClick
                // receives the item and any update must come back through new data.
                setOnClickListener {
                    onLikeClick?.invoke(data)
                }
            }
        }

    }
}
