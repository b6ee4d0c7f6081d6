/*
 * Builder-made row spacing: the horizontal offset is 0, and the dp size is converted to pixels
 * only in build().
 */
package decoration

import android.content.Context
import app.util2.DensityUtils

/**
 * 纵向列表的行间距，size 以 dp 计。
 */
class ListItemDecoration private constructor(size: Int) : SpaceItemDecoration(0, size) {

    class Builder(private val context: Context) {

        /**
         * Defaults to 0, so calling build() without setSize adds no spacing.
         */
        private var size = 0

        fun setSize(dp: Int): Builder {
            size = dp
            return this
        }

        fun build(): ListItemDecoration = ListItemDecoration(DensityUtils.dp2px(context, size.toFloat()))
    }
}
