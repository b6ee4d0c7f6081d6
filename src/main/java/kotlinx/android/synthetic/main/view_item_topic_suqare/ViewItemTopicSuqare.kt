/*
 * Accessors on a ViewHolder for topic square rows. Each one searches itemView by id on every
 * access. tvDraveNoContent shares its name with the id bound in the interaction rows, so the
 * import decides which one is used.
 */
package kotlinx.android.synthetic.main.view_item_topic_suqare

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovik.islangpost.R

/*
 * Views of view_item_topic_suqare.xml inside a ViewHolder, looked up by the id of the same name.
 */

val RecyclerView.ViewHolder.tvTopicTag: TextView get() = itemView.findViewById(R.id.tvTopicTag)

val RecyclerView.ViewHolder.tvDynamicNum: TextView get() = itemView.findViewById(R.id.tvDynamicNum)

val RecyclerView.ViewHolder.tvDraveNoContent: TextView get() = itemView.findViewById(R.id.tvDraveNoContent)

val RecyclerView.ViewHolder.tvPubName: TextView get() = itemView.findViewById(R.id.tvPubName)

val RecyclerView.ViewHolder.tvPubdate: TextView get() = itemView.findViewById(R.id.tvPubdate)
