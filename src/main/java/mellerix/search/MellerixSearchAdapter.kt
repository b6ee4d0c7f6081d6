/*
 * Binds search result rows for providers: each holder inflates the search item layout, and binding
 * fills avatar, pen name, gender, address, constellation and signature from the item.
 */
package mellerix.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.BaseAdapter2
import app.util2.loadAvatar
import app.util2.loadGender
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.view_item_search_mellerix.*

/**
 * 笔友 搜索 Adapter
 */
class MellerixSearchAdapter : BaseAdapter2<Provider>() {

	override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
		val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_item_search_mellerix, parent, false)
		return MellerixViewHolder(itemView)
	}

	inner class MellerixViewHolder(view: View) : BaseViewHolder<Provider>(view) {

		override fun onBindItem(position: Int, item: Provider?) {
			// A null item returns early, leaving the views with whatever they last showed.
			if (item == null) return

			ivPortrait.loadAvatar(item)
			tvName.text = item.penName
			ivGender.loadGender(item.gender)

			tvAddress.run {
				text = item.address4
				// Visibility is set on every bind, so a recycled row hidden for a blank value
				// reappears; whitespace-only text such as "  " counts as blank.
				visibility = if (text.trim().isEmpty()) View.GONE else View.VISIBLE
			}
			tvConstellation.run {
				text = item.constellation
				visibility = if (text.trim().isEmpty()) View.GONE else View.VISIBLE
			}
			tvSignature.text = item.signature
		}
	}
}
