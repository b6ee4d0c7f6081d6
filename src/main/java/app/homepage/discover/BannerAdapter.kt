/*
 * Shows banner items in a recycler list. onCreateViewHolder inflates one item layout per row and
 * wraps it in a BannerViewHolder, whose onBindItem loads the item's cover image into ivCover
 * through GlideCacheUtil. The adapter builds the placeholder request options once, and all of its
 * holders reuse them.
 */
package app.homepage.discover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.adapter.BaseRecyclerAdapter
import app.util2.GlideCacheUtil
import com.bumptech.glide.request.RequestOptions
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Banner
import com.calrovik.islangpost.widget.adapter.BaseViewHolder

class BannerAdapter : BaseRecyclerAdapter<Banner>() {

  val placeholder = RequestOptions
    .placeholderOf(R.drawable.loadstate_empty)
    .dontAnimate()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Banner> {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.view_item_homepage_discover, parent, false)
    return BannerViewHolder(view)
  }

  inner class BannerViewHolder(view: View) : BaseViewHolder<Banner>(view) {

    override fun onBindItem(position: Int, item: Banner?) {
      val ivCover = findView(R.id.ivCover) as ImageView
      // When the item or its newCover is null, the null-safe chain passes a null url to loadImage.
      GlideCacheUtil.loadImage(ivCover.context, item?.newCover?.url, ivCover, placeholder)
    }
  }
}
