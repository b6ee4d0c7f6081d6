/*
 * Pages through a list of Image values, one ImageView per page. Each holder wraps a single
 * ImageView built in code, and binding passes that image's path and the holder's view to
 * GlideCacheUtil.loadImage.
 */
package adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util2.GlideCacheUtil
import com.calrovik.islangpost.data.bean.Image

/**
 * ViewPager2 的图片页，每页一张图（本地路径或网址）
 */
class ImagePagerAdapter(private val images: ArrayList<Image>?) :
    RecyclerView.Adapter<ImagePagerAdapter.ImageHolder>() {

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * A null list gives zero pages, so no holder is created or bound.
     */
    override fun getItemCount(): Int = images?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val iv = ImageView(parent.context)
        // Width and height are both MATCH_PARENT because ViewPager2 requires each page to fill the
        // pager.
        iv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        iv.scaleType = ImageView.ScaleType.FIT_CENTER
        return ImageHolder(iv)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // The safe calls can't yield a null list here in practice: with a null list getItemCount
        // returns 0, so this method is never reached.
        GlideCacheUtil.loadImage(holder.imageView.context, images?.get(position)?.path, holder.imageView)
    }
}
