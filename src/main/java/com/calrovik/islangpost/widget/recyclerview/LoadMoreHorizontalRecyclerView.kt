/*
 * Horizontal form of the load-more list; only the end test changes.
 */
package com.calrovik.islangpost.widget.recyclerview

import android.content.Context
import android.util.AttributeSet

/**
 * 横向列表：向右滚到头时回调加载更多。
 */
class LoadMoreHorizontalRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LoadMoreRecyclerView(context, attrs, defStyleAttr) {

    /**
     * A positive dx is a scroll toward the end, and vertical movement never triggers loading here.
     */
    override fun reachedEnd(dx: Int, dy: Int): Boolean = dx > 0 && !canScrollHorizontally(1)
}
