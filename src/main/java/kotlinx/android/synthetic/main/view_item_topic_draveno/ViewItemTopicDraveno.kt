/*
 * Accessors on a ViewHolder for tree-hole rows in a topic list. Each one searches itemView by id
 * on every access. Names such as ivPortrait, tvContent and tvTime are also declared in other
 * packages, so the imported package decides which layout's ids a holder uses. Cache a view in a
 * local when binding touches it more than once.
 */
package kotlinx.android.synthetic.main.view_item_topic_draveno

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovik.islangpost.R

/*
 * Views of view_item_topic_draveno.xml inside a ViewHolder, looked up by the id of the same name.
 */

val RecyclerView.ViewHolder.ivPortrait: ImageView get() = itemView.findViewById(R.id.ivPortrait)

val RecyclerView.ViewHolder.tvName: TextView get() = itemView.findViewById(R.id.tvName)

val RecyclerView.ViewHolder.ivGender: ImageView get() = itemView.findViewById(R.id.ivGender)

val RecyclerView.ViewHolder.tvSignature: TextView get() = itemView.findViewById(R.id.tvSignature)

val RecyclerView.ViewHolder.tvAddress: TextView get() = itemView.findViewById(R.id.tvAddress)

val RecyclerView.ViewHolder.tvContent: TextView get() = itemView.findViewById(R.id.tvContent)

val RecyclerView.ViewHolder.tvTime: TextView get() = itemView.findViewById(R.id.tvTime)

val RecyclerView.ViewHolder.tvCommentNum: TextView get() = itemView.findViewById(R.id.tvCommentNum)

val RecyclerView.ViewHolder.tvLikeNum: TextView get() = itemView.findViewById(R.id.tvLikeNum)
