/*
 * A RecyclerView that calls one registered callback whenever a scroll step leaves it unable to
 * scroll further toward the end. Subclasses decide what counts as the end by overriding
 * reachedEnd.
 */
package com.calrovik.islangpost.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 向下滚到底（不能再往下滚）时回调加载更多。
 */
open class LoadMoreRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var loadMoreListener: (() -> Unit)? = null

    fun setLoadMoreListener(listener: () -> Unit) {
        loadMoreListener = listener
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // Runs after every scroll step; when no listener is set, nothing happens.
        if (reachedEnd(dx, dy)) {
            loadMoreListener?.invoke()
        }
    }

    /**
     * dy > 0 limits this to downward scrolls, so resting at the bottom while scrolling up never
     * fires.
     */
    protected open fun reachedEnd(dx: Int, dy: Int): Boolean = dy > 0 && !canScrollVertically(1)
}
