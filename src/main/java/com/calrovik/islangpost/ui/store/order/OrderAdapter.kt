/*
 * Binds each Order into view_item_order. The image and title come from the order's goods when
 * present, otherwise from its goods package, followed by count, price and purchase time.
 */
package com.calrovik.islangpost.ui.store.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseAdapter2
import app.startup.ImageOptions
import app.util2.AvatarLoader
import app.util2.GlideCacheUtil
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Order
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import java.util.Date

/**
 * 订单列表适配器：商品或套餐的图片、标题，购买数量、实付（payWay 2 为积分）和购买时间。
 */
class OrderAdapter : BaseAdapter2<Order>() {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Order> {
        return OrderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_item_order, parent, false)
        )
    }

    inner class OrderViewHolder(view: View) : BaseViewHolder<Order>(view) {

        override fun onBindItem(position: Int, order: Order?) {
            // A null order leaves the recycled row showing whatever it was last bound to.
            if (order == null) return
            val goods = order.goods
            val ivImg = getView<ImageView>(R.id.ivImg)
            if (goods != null) {
                // Paper goods and other goods get different rounded image options.
                val options = if (goods.isPaper) ImageOptions.getPaperRoundedOptions() else ImageOptions.getStampRoundedOptions()
                GlideCacheUtil.loadImage(itemView.context, goods.url, ivImg, options)
                getView<TextView>(R.id.tvTitle).text = goods.title
            } else {
                // Any null along the goodsPackage chain passes null on to the image loader and the
                // title.
                GlideCacheUtil.loadImage(itemView.context, order.goodsPackage?.img?.url, ivImg)
                getView<TextView>(R.id.tvTitle).text = order.goodsPackage?.title
            }
            // For example, buyCount 3 shows 'x3'.
            getView<TextView>(R.id.tvCount).text = "x${order.buyCount}"
            getView<TextView>(R.id.tvPrice).text =
                if (order.payWay == 2) "${order.payIntegral}积分" else "¥${order.payAmount}"
            // buyTime is treated as epoch milliseconds.
            getView<TextView>(R.id.tvBuyTime).text = AvatarLoader.dateFormat.format(Date(order.buyTime))
        }
    }
}
