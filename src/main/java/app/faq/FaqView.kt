/*
 * FAQ list callbacks: either a loaded page with its loadType and a hasMore flag, or an error with
 * the same loadType.
 */
package app.faq

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Faq

/**
 * 常见问题列表。loadType：0 首次加载，2 加载更多。
 */
interface FaqView : MvpView {

    fun onFaqsLoaded(code: Int, msg: String?, loadType: Int, hasMore: Boolean, data: ArrayList<Faq>?)

    fun onFaqsError(code: Int, msg: String?, loadType: Int)
}
