/*
 * Discover page banner callbacks: a success carrying the banner list, which may be null, or a
 * failure.
 */
package app.homepage.discover

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Banner

/**
 * 发现页的横幅列表。
 */
interface DiscoverView : MvpView {

    fun onLoadFailed(code: Int, msg: String?)

    fun onLoadSuccess(code: Int, msg: String?, data: ArrayList<Banner>?)
}
