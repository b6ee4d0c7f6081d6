/*
 * Loads topic tags in two ways. Keyword search is paged: a PagingHelper is handed each request and
 * then updated with the returned page. The recommended list is loaded once at a time, with
 * disposable keeping a second request from starting. Results and errors reach the view with type
 * and search echoed back.
 */
package app.topic

import app.api.PostApi
import app.callback.ApiCallback
import app.mvp.BasePresenter
import app.request.RequestHandle
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.wrapper.TopicTagListWrapper

/**
 * description: 话题标签相关
 */
class TopicTagPresenter : BasePresenter<TopicSquareView>() {
    var disposable: RequestHandle? = null
    val pagingHelper = PagingHelper()

    /**
     * 根据关键词查找话题
     * @param search 关键词
     */
    fun searchTopics(type: Int, page: Int, search: String) {
        // Requests pages of 20. On success the list is recorded against page, and finish runs
        // before hasMore is read for the view.
        pagingHelper.load(PostApi.getTopicTags(lifecycleProvider, search, page, 20,
                object : ApiCallback<TopicTagListWrapper>() {
                    override fun onSuccess(code: Int, msg: String?, data: TopicTagListWrapper?) {
                        pagingHelper.update(data?.list, page)
                        pagingHelper.finish()
                        view?.showSearchTopics(code, msg, type, search, pagingHelper.hasMore(), data?.list)
                    }

                    override fun onFailure(e: Throwable?, code: Int, errorMsg: String) {
                        view?.showSearchError(code, errorMsg, type, search)
                        pagingHelper.finish()
                    }
                }))
    }


    /**
     * 加载推荐话题
     */
    fun loadTopics() {
        // With no view attached, nothing is requested and disposable is left unchanged.
        if (view == null) return
        // disposable acts as a guard: while a request is outstanding, further calls return early.
        if (disposable != null) return
        disposable = PostApi.getRecommendedSquareTopicTags(lifecycleProvider, object : ApiCallback<TopicTagListWrapper>() {
            override fun onFailure(e: Throwable?, code: Int, errorMsg: String) {
                view?.showError(code, errorMsg)
                // Cleared when the request ends, so a retry or a pull-to-refresh loads them again.
                disposable = null
            }

            override fun onSuccess(code: Int, msg: String?, data: TopicTagListWrapper?) {
                // Cleared before the view is called, so a loadTopics started from showTopics is
                // not blocked.
                disposable = null
                view?.showTopics(code, msg, data?.list)
            }

        })
    }

}
