/*
 * Shows owned goods as rows with an image and a title. Tapping the image reports the tapped view
 * and the image URL to a listener that the page sets. Images load with the RequestOptions given to
 * the constructor, which default to rounded paper options.
 */
package paper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseAdapter2
import app.startup.ImageOptions
import app.util2.GlideCacheUtil
import com.bumptech.glide.request.RequestOptions
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Goods
import com.calrovik.islangpost.widget.adapter.BaseViewHolder

/**
 * 我的信纸（或邮票）列表：一张图和名称，点图片看大图
 */
open class MyPaperAdapter(private val options: RequestOptions = ImageOptions.getPaperRoundedOptions()) :
    BaseAdapter2<Goods>() {

    /**
     * Null until it is set, so taps before then do nothing.
     */
    private var photoClickListener: ((View, String?) -> Unit)? = null

    fun setPhotoClickListener(listener: (View, String?) -> Unit) {
        photoClickListener = listener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
        GoodsHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_item_my_goods, parent, false))

    inner class GoodsHolder(view: View) : BaseViewHolder<Goods>(view) {

        override fun onBindItem(position: Int, item: Goods?) {
            if (item == null) return
            val ivImg = getView<ImageView>(R.id.ivImg)
            GlideCacheUtil.loadImage(itemView.context, item.url, ivImg, options)
            // The listener is looked up when the image is tapped, not at bind time, so setting it
            // after binding still takes effect.
            ivImg.setOnClickListener { photoClickListener?.invoke(it, item.url) }
            getView<TextView>(R.id.tvTitle).text = item.title
        }
    }
}
