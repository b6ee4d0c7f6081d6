/*
 * Two flows share this view. showTags and showError answer the tag fetch. onSearchResult and
 * onSearchError answer keyword searches and always carry mode and search.
 */
package topic

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.TopicTag

/**
 * 添加话题：热门与最近使用的话题、搜索结果
 */
interface TopicAddView : MvpView {

    fun showTags(code: Int, message: String?, hotTags: ArrayList<TopicTag>?, recordTags: ArrayList<TopicTag>?)

    fun showError(code: Int, message: String?)

    /** search 为发起这次查找的关键词 */
    fun onSearchResult(code: Int, message: String?, mode: Int, search: String, hasMore: Boolean, tags: ArrayList<TopicTag>?)

    fun onSearchError(code: Int, message: String?, mode: Int, search: String)
}
