/*
 * Renders Reply items inside a load-more list. The adapter inflates view_item_reply for every
 * holder without checking viewType. ReplyViewHolder then fills the type, content and reply text
 * views from the bound item.
 */
package reply

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Reply
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import com.calrovik.islangpost.widget.load.ReloadListener
import com.calrovik.islangpost.widget.load.StateViewProvider

import loadmore.LoadMoreAdapter

class ReplyAdapter(stateViewProvider: StateViewProvider? = null, reloadListener: ReloadListener) : LoadMoreAdapter<Reply>(stateViewProvider, reloadListener) {


    override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {

        return ReplyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_item_reply, parent, false))
    }


    inner class ReplyViewHolder(view: View) : BaseViewHolder<Reply>(view) {
        override fun onBindItem(position: Int, item: Reply?) {
            // A null item returns before any view is set, so the views keep whatever text they
            // already held. Below, type 0 picks the first label and every other value picks the
            // second.
            item ?: return

            (findView(R.id.tvType) as TextView).text = if (item.type == 0) "投诉" else "建议"

            (findView(R.id.tvContent) as TextView).text = "内容：${item.content}"

            (findView(R.id.tvReply) as TextView).run {
                // TextUtils.isEmpty counts both null and "" as empty, so either one shows the
                // fixed no-reply text instead of a bare prefix.
                if (TextUtils.isEmpty(item.replyContent)) {
                    text = "回复：暂未回复"
                } else {
                    text = "回复：${item.replyContent}"
                }
            }


        }
    }

}
