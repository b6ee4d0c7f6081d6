/*
 * Binds store goods into grid cells. Each cell gets a rounded image whose option set depends on
 * whether the item is paper, plus the title and a price string built by priceText.
 */
package goodslist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseAdapter2
import app.startup.ImageOptions
import app.util2.GlideCacheUtil
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Goods
import com.calrovik.islangpost.widget.adapter.BaseViewHolder

/**
 * 商城邮票 / 信纸的网格适配器：每格图片、标题、价格，最后一格是加载更多的表尾。
 */
class GoodsAdapter : BaseAdapter2<Goods>() {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Goods> {
        return GoodsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_item_store_goods, parent, false)
        )
    }

    inner class GoodsViewHolder(view: View) : BaseViewHolder<Goods>(view) {

        override fun onBindItem(position: Int, goods: Goods?) {
            // A null item returns early, so the recycled cell keeps whatever it showed before.
            if (goods == null) return
            // Paper and stamp images use different rounded option sets.
            val options = if (goods.isPaper) ImageOptions.getPaperRoundedOptions() else ImageOptions.getStampRoundedOptions()
            GlideCacheUtil.loadImage(itemView.context, goods.url, getView<ImageView>(R.id.ivImg), options)
            getView<TextView>(R.id.tvTitle).text = goods.title
            getView<TextView>(R.id.tvPrice).text = priceText(goods.exchangeMoney, goods.exchangeIntegral)
        }
    }
}

/**
 * 商品或套餐的价格：有现金价显示 ¥N，有积分价显示 N积分，两者都有时以 / 隔开
 */
fun priceText(money: Float, integral: Int): String {
    // Example: money 12.5 and integral 300 give ¥12.5 / 300积分. Money 0 with integral 300 gives
    // 300积分. Both zero give an empty string.
    val price = StringBuilder()
    if (money > 0) {
        price.append("¥$money")
    }
    if (integral > 0) {
        // The separator is added only when a cash price was written first.
        if (price.isNotEmpty()) price.append(" / ")
        price.append("${integral}积分")
    }
    return price.toString()
}
