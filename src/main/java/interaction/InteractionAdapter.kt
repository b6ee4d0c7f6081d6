/*
 * Binds interaction messages into rows of a load-more list. A message that carries a comment
 * becomes a comment row with the commenter's avatar, pen name and text. Any other message is
 * treated as a like and shows the liker's avatar and pen name with the text hidden. Every row ends
 * with the time and the content of the quoted tree hole.
 */
package interaction

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.LoadMoreAdapter
import app.util2.AvatarLoader
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.InteractionMsg
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import com.calrovik.islangpost.widget.load.ReloadListener

/**
 * 互动消息列表：评论行显示评论内容，点赞行只显示点赞的人；下面引用被评论或被赞的树洞
 */
class InteractionAdapter(private val context: Context, reloadListener: ReloadListener) :
    LoadMoreAdapter<InteractionMsg>(null, reloadListener) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // Inflates with the context given to the adapter rather than the parent's context.
        return InteractionViewHolder(LayoutInflater.from(context).inflate(R.layout.view_item_interaction, parent, false))
    }

    inner class InteractionViewHolder(view: View) : BaseViewHolder<InteractionMsg>(view) {
        override fun onBindItem(position: Int, data: InteractionMsg?) {
            data ?: return
            val comment = data.comment
            val ivPortrait = getView<ImageView>(R.id.ivPortrait)
            val tvContent = getView<TextView>(R.id.tvContent)
            // A non-null comment is what marks a row as a comment; like rows take their person
            // from likeProvider instead.
            if (comment != null) {
                AvatarLoader.loadAvatar(ivPortrait, comment.provider, comment.anonymity)
                getView<TextView>(R.id.tvName).text = comment.penName
                getView<TextView>(R.id.tvAction).text = "评论了你的树洞"
                tvContent.text = comment.content
                // Visibility is set in both branches because one holder is reused for both comment
                // rows and like rows.
                tvContent.visibility = View.VISIBLE
            } else {
                AvatarLoader.loadAvatar(ivPortrait, data.likeProvider)
                // A missing likeProvider leaves the name blank.
                getView<TextView>(R.id.tvName).text = data.likeProvider?.penName
                getView<TextView>(R.id.tvAction).text = "赞了你的树洞"
                tvContent.visibility = View.GONE
            }
            getView<TextView>(R.id.tvTime).text = AvatarLoader.formatTime(data.updateTime)
            // A missing draveno leaves the quoted content empty.
            getView<TextView>(R.id.tvDraveNoContent).text = data.draveno?.content
        }
    }
}
