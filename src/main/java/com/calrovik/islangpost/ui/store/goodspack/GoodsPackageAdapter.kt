/*
 * Binds each GoodsPackage into a view_item_store_goods_pack row with its image, title, content and
 * price text.
 */
package com.calrovik.islangpost.ui.store.goodspack

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseAdapter2
import app.util2.GlideCacheUtil
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.GoodsPackage
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import goodslist.priceText

/**
 * 套餐列表适配器：点图片看大图，点整行去购买。
 */
class GoodsPackageAdapter : BaseAdapter2<GoodsPackage>() {

    /**
     * Both listeners are read when a tap happens, so one set after rows are bound still applies.
     * While a listener is null, that tap does nothing.
     */
    private var imageClickListener: ((View, String?) -> Unit)? = null
    private var packageClickListener: ((GoodsPackage) -> Unit)? = null

    fun setImageClickListener(listener: (view: View, url: String?) -> Unit) {
        imageClickListener = listener
    }

    fun setPackageClickListener(listener: (goodsPackage: GoodsPackage) -> Unit) {
        packageClickListener = listener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<GoodsPackage> {
        return PackageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_item_store_goods_pack, parent, false)
        )
    }

    inner class PackageViewHolder(view: View) : BaseViewHolder<GoodsPackage>(view) {

        override fun onBindItem(position: Int, goodsPackage: GoodsPackage?) {
            // A null item leaves the recycled row showing, and reacting as, whatever it was last
            // bound to.
            if (goodsPackage == null) return
            val ivImg = getView<ImageView>(R.id.ivImg)
            GlideCacheUtil.loadImage(itemView.context, goodsPackage.img?.url, ivImg)
            // The URL passed on is null when img or its url is null, and the image load also gets
            // null.
            ivImg.setOnClickListener { imageClickListener?.invoke(it, goodsPackage.img?.url) }
            itemView.setOnClickListener { packageClickListener?.invoke(goodsPackage) }
            getView<TextView>(R.id.tvTitle).text = goodsPackage.title
            getView<TextView>(R.id.tvContent).text = goodsPackage.content
            // priceText builds the label from both the money price and the integral price.
            getView<TextView>(R.id.tvPrice).text = priceText(goodsPackage.exchangeMoney, goodsPackage.exchangeIntegral)
        }
    }
}
