/*
 * Shrinks ViewPager2 pages according to their distance from the centre.
 */
package scale;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 居中的页原大，向两侧按距离缩小到 minScale
 */
public class ScalePageTransformer implements ViewPager2.PageTransformer {

    private final float minScale;

    public ScalePageTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Scale falls linearly with distance and stops at minScale: with 0.8, position 0 gives 1,
        // position 0.5 gives 0.9, and position 1 or more gives 0.8.
        float scale = Math.max(minScale, 1 - Math.abs(position) * (1 - minScale));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
