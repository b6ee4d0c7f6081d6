/*
 * Assigns item offsets for lists. The gap sits before each item along the scroll axis. A flag
 * controls whether the first item gets its leading gap, and another whether the last item gets an
 * extra trailing gap. Both sides across the axis always get the cross-axis value.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表条目间距（px）。沿滚动方向：条目之间留间距，首条之前、末条之后是否留由 includeFirst / includeLast 决定（默认都留）；
 * 垂直于滚动方向：每条两侧都留。纵向列表里 horizontal 是左右边距、vertical 是行间距，横向列表反过来。
 */
open class SpaceItemDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {

    private var includeFirst = true
    private var includeLast = true

    fun setIncludeEdge(include: Boolean) {
        includeFirst = include
        includeLast = include
    }

    fun setIncludeFirst(include: Boolean) {
        includeFirst = include
    }

    fun setIncludeLast(include: Boolean) {
        includeLast = include
    }

    /**
     * Same effect as setIncludeFirst and setIncludeLast.
     */
    fun setFirstEnabled(enabled: Boolean) = setIncludeFirst(enabled)

    fun setLastEnabled(enabled: Boolean) = setIncludeLast(enabled)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val isFirst = position == 0
        val isLast = position == state.itemCount - 1
        val layoutManager = parent.layoutManager
        // Only a horizontal LinearLayoutManager, GridLayoutManager included, uses the left/right
        // rule; any other layout manager is treated as vertical.
        val horizontalList = layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.HORIZONTAL
        if (horizontalList) {
            outRect.left = if (isFirst && !includeFirst) 0 else horizontal
            outRect.right = if (isLast && includeLast) horizontal else 0
            outRect.top = vertical
            outRect.bottom = vertical
        } else {
            // Example: vertical = 10, three items, includeFirst false and includeLast true give
            // tops 0, 10, 10 and bottoms 0, 0, 10.
            outRect.top = if (isFirst && !includeFirst) 0 else vertical
            outRect.bottom = if (isLast && includeLast) vertical else 0
            outRect.left = horizontal
            outRect.right = horizontal
        }
    }
}
