/*
 * Search callbacks echo the keyword and load type alongside paging info. The recommended topic
 * list has its own success and error callbacks.
 */
package app.topic

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.TopicTag

/**
 * 话题广场：推荐话题与按关键词查找的话题列表
 */
interface TopicSquareView : MvpView {

    fun showSearchTopics(code: Int, message: String?, loadType: Int, search: String, hasMore: Boolean, list: ArrayList<TopicTag>?)

    fun showSearchError(code: Int, message: String?, loadType: Int, search: String)

    fun showTopics(code: Int, message: String?, tags: ArrayList<TopicTag>?)

    fun showError(code: Int, errorMessage: String?)
}
