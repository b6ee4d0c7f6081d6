/*
 * Shows one goods item in a dialog with its image, its title and count, its price and an optional
 * description. A buy button hands the item to the callback and then closes the dialog. bindGoods
 * is called once from init and fills every view from the item, first setting the image's aspect
 * ratio by the item's kind.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Goods
import app.startup.ImageOptions
import app.util2.GlideCacheUtil
import app.base.BasePickerDialog

class GoodsDetailDialog(
        context: Context,
        goods: Goods,
        block: (goods: Goods) -> kotlin.Unit
) : BasePickerDialog(
    LayoutInflater.from(context).inflate(R.layout.popwnd_goods, null, false)
) {

    /**
     * Stored as a property because constructor parameters are only reachable in init, and
     * onBuyClick runs later from a click.
     */
    val onBuy = block

    init {
        bindGoods(goods)
    }

    private fun onBuyClick(v: View, data: Goods) {
        onBuy.invoke(data)
        dismiss()
    }

    fun bindGoods(data: Goods) {
        // The cast assumes the inflated root is a ConstraintLayout, which the ConstraintSet
        // changes below need.
        val cslLayout = contentView as ConstraintLayout
        // Stamps get a square image, and paper items get a width-to-height ratio of 1:1.62. Any
        // other item keeps the ratio from the layout. beginDelayedTransition comes before applyTo
        // so the change animates.
        if (data.isStamp) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(cslLayout)
            constraintSet.setDimensionRatio(R.id.ivImg, "1:1")
            TransitionManager.beginDelayedTransition(cslLayout)
            constraintSet.applyTo(cslLayout)
        } else if (data.isPaper) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(cslLayout)
            constraintSet.setDimensionRatio(R.id.ivImg, "1:1.62")
            TransitionManager.beginDelayedTransition(cslLayout)
            constraintSet.applyTo(cslLayout)
        }

        contentView.findViewById<TextView>(R.id.tvNowBuy).setOnClickListener {
            onBuyClick(it, data)
        }
        /* bind image */
        contentView.findViewById<ImageView>(R.id.ivImg).apply {
            // Only paper items use the paper rounding options; every other item uses the stamp
            // options.
            GlideCacheUtil.loadImage(
                    contentView.context,
                    data.img?.url,
                    this,
                    if (data.isPaper) ImageOptions.paperRoundedOptions else ImageOptions.stampRoundedOptions
            )
        }
        /* bind title */
        contentView.findViewById<TextView>(R.id.tvTitle).apply {
            // A title of "Rose" with goodsCount 3 shows "Rose X3". Any nonzero hot value puts the
            // hot icon at the start, and 0 clears all drawables.
            text = "${data.title} X${data.goodsCount}"
            if (data.hot == 0) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hot, 0, 0, 0)
            }
        }
        /* bind exchange money */
        contentView.findViewById<TextView>(R.id.tvNewExchangeMoney).apply {
            // The points price is shown only when it is above zero. For example, money 5 and
            // points 100 gives "5/100积分"; otherwise only the money is shown.
            if (data.exchangeIntegral > 0) {
                text = "${data.exchangeMoney}/${data.exchangeIntegral}积分"
            } else {
                text = "${data.exchangeMoney}"
            }
        }
        /* bind description */
        contentView.findViewById<TextView>(R.id.tvContent).apply {
            val desc = data.content
            // A null or empty description sets the view to GONE, so it takes no space in the
            // layout.
            visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = desc
        }
    }
}
