/*
 * Callbacks for the home DraveNo list: page results tagged with a type and an end flag, like
 * results carrying the item id and new like value, and a separate success or error pair for
 * recommended topic tags.
 */
package app.ellania

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.DraveNo
import com.calrovik.islangpost.data.bean.TopicTag

/**
 * 首页树洞列表与推荐话题
 */
interface DraveNoListView : MvpView {

    fun showLoading(loading: Boolean)

    /** end 为 true 表示没有下一页 */
    fun onLoadSuccess(code: Int, msg: String?, type: Int, end: Boolean, items: ArrayList<DraveNo>?)

    fun onLoadError(code: Int, msg: String?, type: Int)

    fun onLikeSuccess(code: Int, msg: String?, id: Long, like: Int)

    fun onLikeError(code: Int, msg: String?)

    fun onTopicTagsSuccess(code: Int, msg: String?, items: ArrayList<TopicTag>?)

    fun onTopicTagsError(code: Int, msg: String?)
}
