/*
 * Accessors on a ViewHolder for penfriend search result rows. Each one searches itemView by id on
 * every access. Other packages define properties with the same names, such as ivPortrait and
 * tvName, so the import decides which layout's ids are used.
 */
package kotlinx.android.synthetic.main.view_item_search_mellerix

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovik.islangpost.R

/*
 * Views of view_item_search_mellerix.xml inside a ViewHolder, looked up by the id of the same name.
 */

val RecyclerView.ViewHolder.ivPortrait: ImageView get() = itemView.findViewById(R.id.ivPortrait)

val RecyclerView.ViewHolder.tvName: TextView get() = itemView.findViewById(R.id.tvName)

val RecyclerView.ViewHolder.ivGender: ImageView get() = itemView.findViewById(R.id.ivGender)

val RecyclerView.ViewHolder.tvAddress: TextView get() = itemView.findViewById(R.id.tvAddress)

val RecyclerView.ViewHolder.tvConstellation: TextView get() = itemView.findViewById(R.id.tvConstellation)

val RecyclerView.ViewHolder.tvSignature: TextView get() = itemView.findViewById(R.id.tvSignature)
