/*
 * Decides whether a list request may start, given the type and handle of the running request, and
 * may cancel that request to make room.
 */
package app.util2

import net.RequestHandle

/**
 * 列表请求的放行判断。type：0 首次加载，1 刷新，2 加载更多；currentType 为进行中的请求类型，-1 表示没有。
 */
object RateLimiter {

    /**
     * 加载更多：已到底或已有请求进行中时不放行。
     * 首次加载、刷新：同类请求进行中时不放行；其它请求进行中时，interrupt 为 true 则取消它并放行。
     */
    fun canRequest(type: Int, currentType: Int, endReached: Boolean, request: RequestHandle?, interrupt: Boolean): Boolean {
        // A request counts as running only when both its type is known and its handle is live.
        val running = currentType != -1 && request != null && !request.isCanceled
        if (type == 2) {
            return !endReached && !running
        }
        if (!running) {
            return true
        }
        if (type == currentType || !interrupt) {
            return false
        }
        // Example: a refresh (1) while a first load (0) runs, with interrupt true, cancels the
        // first load and returns true.
        request?.cancel()
        return true
    }

    fun allow(type: Int, currentType: Int, endReached: Boolean, request: RequestHandle?, interrupt: Boolean): Boolean =
        canRequest(type, currentType, endReached, request, interrupt)

    /** 同 canRequest，第三个参数为“还有更多” */
    fun check(type: Int, currentType: Int, hasMore: Boolean, request: RequestHandle?, interrupt: Boolean): Boolean =
        canRequest(type, currentType, !hasMore, request, interrupt)
}
