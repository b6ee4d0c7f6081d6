/*
 * Shifts each ViewPager2 page sideways in proportion to its position.
 */
package transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 每页按与当前页的距离平移 offset 像素（负值让两侧的页向中间靠，露出一截）
 */
public class OffsetPageTransformer implements ViewPager2.PageTransformer {

    private final int offset;

    public OffsetPageTransformer(int offset) {
        this.offset = offset;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // With offset -100, the page at position 1 moves 100 px left and the current page stays
        // where it is.
        page.setTranslationX(position * offset);
    }
}
