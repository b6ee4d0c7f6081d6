/*
 * Accessors on a ViewHolder for recruit list rows. Each one searches itemView by id on every
 * access, so binding code that touches a field often should keep it in a local.
 */
package kotlinx.android.synthetic.main.view_item_recruit

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovik.islangpost.R

/*
 * Views of view_item_recruit.xml inside a ViewHolder, looked up by the id of the same name.
 */

val RecyclerView.ViewHolder.tvTitle: TextView get() = itemView.findViewById(R.id.tvTitle)

val RecyclerView.ViewHolder.tvContent: TextView get() = itemView.findViewById(R.id.tvContent)

val RecyclerView.ViewHolder.tvTime: TextView get() = itemView.findViewById(R.id.tvTime)

val RecyclerView.ViewHolder.tvWillNum: TextView get() = itemView.findViewById(R.id.tvWillNum)
