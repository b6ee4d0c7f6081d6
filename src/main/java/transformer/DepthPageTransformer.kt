/*
 * A depth-style ViewPager2 transition driven by a single percentage.
 */
package transformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * 翻页时后面的页停在原处、缩小 depth% 并淡出，前面的页正常滑走
 */
class DepthPageTransformer(depth: Int) : ViewPager2.PageTransformer {

    /**
     * A depth of 20 gives a minScale of 0.8.
     */
    private val minScale = 1 - depth / 100f

    override fun transformPage(page: View, position: Float) {
        // Pages at or left of centre, and pages one full width or more to the right, are reset to
        // normal.
        if (position <= 0f || position >= 1f) {
            page.alpha = 1f
            page.translationX = 0f
            page.scaleX = 1f
            page.scaleY = 1f
        } else {
            page.alpha = 1 - position
            // Cancels the pager's own slide so the page underneath stays in place; with depth 20,
            // at position 0.5 it has alpha 0.5 and scale 0.9.
            page.translationX = page.width * -position
            val scale = minScale + (1 - minScale) * (1 - abs(position))
            page.scaleX = scale
            page.scaleY = scale
        }
    }
}
