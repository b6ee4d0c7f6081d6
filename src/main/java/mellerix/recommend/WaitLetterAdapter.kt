/*
 * Binds each Provider to a row showing its portrait, name, gender icon, update time, combination
 * text, what they were looking for, signature, interest tags and a shared-interest count, on top
 * of LoadMoreAdapter's paging and state views. Tag margins are computed once in init and reused by
 * every bind. Each optional part of the row is shown or hidden for every bound item, so a recycled
 * row is reset to the new item's data.
 */
package mellerix.recommend

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.adapter.LoadMoreAdapter
import app.util2.AvatarLoader
import app.util2.DensityUtils

import com.google.android.flexbox.FlexboxLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import com.calrovik.islangpost.widget.load.ReloadListener
import com.calrovik.islangpost.widget.load.StateViewProvider

class WaitLetterAdapter(
    context: Context,
    stateViewProvider: StateViewProvider? = null,
    reloadListener: ReloadListener
) : LoadMoreAdapter<Provider?>(stateViewProvider, reloadListener) {
    // layout params shared by every interest tag
    var interestParams: FrameLayout.LayoutParams? = null
    /**
     * Gaps are 5 dp to the end and 7 dp below, each converted to pixels and truncated by toInt, so
     * 17.5 px becomes 17.
     */
    init {
        val itemHGap = DensityUtils.dpToPx(context, 5f).toInt()
        val itemVGap = DensityUtils.dpToPx(context, 7f).toInt()

        interestParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        interestParams!!.marginEnd = itemHGap
        interestParams?.bottomMargin = itemVGap
    }
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // Inflated against parent without attaching, so the row gets the parent's layout params
        // while RecyclerView does the attaching itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_item_homepage_waitletter, parent, false)
        return WaitLetterViewHolder(view)
    }

    inner class WaitLetterViewHolder(view: View) :
        BaseViewHolder<Provider?>(view) {
        override fun onBindItem(position: Int, item: Provider?) {
            if (item == null) return
            val ivPortrait = getView<ImageView>(R.id.ivPortrait)
            AvatarLoader.loadPortrait(ivPortrait, item)

            val tvName = getView<TextView>(R.id.tvName)
            if (tvName != null) tvName.text = item.penName

            val ivGender = getView<ImageView>(R.id.ivGender)
            AvatarLoader.setGenderIcon(ivGender, item.gender)

            val tvTime = getView<TextView>(R.id.tvTime)
            // A zero updateShow hides the time but keeps its space (INVISIBLE). The looking-for
            // and signature texts below use GONE instead and give up their space.
            if (item.updateShow == 0L) tvTime.visibility =
                View.INVISIBLE else {
                tvTime.text = AvatarLoader.formatTime(item.updateShow)
                tvTime.visibility = View.VISIBLE
            }
            val tvCombination = getView<TextView>(R.id.tvCombination)
            tvCombination.text = item.combinationInfo
            val tvWasLooking = getView<TextView>(R.id.tvWasLooking)
            if (TextUtils.isEmpty(item.wasLooking)) tvWasLooking.visibility = View.GONE else {
                tvWasLooking.text = item.wasLooking
                tvWasLooking.visibility = View.VISIBLE
            }
            val tvSignature = getView<TextView>(R.id.tvSignature)
            tvSignature.text = item.signature
            tvSignature.visibility =
                if (TextUtils.isEmpty(item.signature)) View.GONE else View.VISIBLE

            //标签
            val flexLayout = getView<FlexboxLayout>(R.id.flexLayout)
            // Tags are cleared first because the holder is reused; without this, a recycled row
            // would keep the previous provider's tags and add the new ones after them.
            flexLayout.removeAllViews()
            val interests = item.interests
            if (interests != null) {
                for (interest: String in interests) {
                    val tab: TextView =
                        LayoutInflater.from(flexLayout.context)
                            .inflate(
                                R.layout.view_personal_talkout4,
                                null
                            ) as TextView
                    tab.text = interest
                    // Every tag is added with the same interestParams object, so changing those
                    // params changes the spacing of all tags.
                    flexLayout.addView(tab, interestParams)
                }
            }
            val tvSameInterestNum = getView<TextView>(R.id.tvSameInterestNum)
            // The text is the count plus a fixed suffix, e.g. 3 gives "3个共同签". The view is shown
            // only when the count is above zero, so 0 hides it.
            if (tvSameInterestNum != null) tvSameInterestNum.text =
                (item.interestEqual.toString() + "个共同签")
            if (tvSameInterestNum != null) tvSameInterestNum.visibility =
                if (item.interestEqual > 0) View.VISIBLE else View.GONE
        }
    }
}
