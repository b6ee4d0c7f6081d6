/*
 * Shows a list of Provider entries as rows inflated from view_item_mellerix, filling in avatar,
 * pen name, gender, address, constellation, signature and the top and keep markers. Tapping a
 * row's tvDeliver view passes that row's Provider to the constructor's block. Row ids come from
 * each provider's uid, and hasEnoughTopProviders looks at the leading entries of the data.
 */
package mellerix

import app.adapter.BaseAdapter2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import app.util2.AvatarLoader

class MellerixAdapter constructor(val block: (Provider) -> Unit) : BaseAdapter2<Provider>() {

    init {
        // Set once at construction so the uid values from getItemId identify rows across data
        // changes.
        setHasStableIds(true)
    }

    /** 稳定 id 即笔友 uid；表尾没有条目，用 -1 */
    override fun getItemId(position: Int): Long = getItem(position)?.uid ?: -1L

    /**
     * Counts only the leading run of entries whose top is nonzero and stops at the first 0; for
     * top flags 1, 1, 0, 1, 1, 1 the count is 2 and the result is false, and empty data also gives
     * false.
     */
    fun hasEnoughTopProviders(): Boolean {
        var topCount = 0
        for (p in data) {
            if (p.top == 0) {
                break
            }
            topCount++
        }
        return topCount >= 5
    }

    override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.view_item_mellerix,
                parent,
                false
            )
        )
    }

    inner class ViewHolder(view: View) : BaseViewHolder<Provider>(view) {
        override fun onBindItem(position: Int, item: Provider?) {
            if (item != null) {
                AvatarLoader.loadAvatar(getView(R.id.ivPortrait) as ImageView, item)
                (getView(R.id.tvName) as TextView).text = item.penName
                getView<View>(R.id.tvTop).visibility =
                    if (item.top == 1) View.VISIBLE else View.INVISIBLE
                val ivKeep = getView<View>(R.id.tvKeep)
                ivKeep.visibility = if (item.keep == 1) View.VISIBLE else View.INVISIBLE
                AvatarLoader.loadGender(getView(R.id.ivGender) as ImageView, item.gender)
                (getView(R.id.tvAddress) as TextView).apply {
                    text = item.address4
                    // Trimming hides an address made only of spaces, and GONE also removes the
                    // view's space from the layout.
                    visibility = if (text.trim().isEmpty()) View.GONE else View.VISIBLE
                }
                (getView(R.id.tvConstellation) as TextView).apply {
                    text = item.constellation
                    visibility = if (item.constellation.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
                (getView(R.id.tvSignature) as TextView).text = item.signature
                (getView(R.id.tvDeliver) as TextView).setOnClickListener {
                    block(item)
                }
            }
        }
    }
}
