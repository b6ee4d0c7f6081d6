/*
 * Supports the add-topic screen with two separate requests. One is a single fetch of hot and
 * recently used tags. The other is a keyword search paged 20 results at a time and tracked by
 * pages. Search callbacks return mode and the search text unchanged, so the view can match each
 * answer to the keyword it came from.
 */
package topic

import app.api.PostApi
import app.mvp.BasePresenter
import app.util2.PagingHelper
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.wrapper.TopicTagHotWrapper
import com.calrovik.islangpost.data.bean.wrapper.TopicTagListWrapper

class TopicAddPresenter : BasePresenter<TopicAddView>() {

    val pages = PagingHelper()

    /**
     * 热门话题和最近使用的话题
     */
    fun loadTopicTags() {
        PostApi.getHotTopicTags(lifecycleProvider, object : ApiCallback<TopicTagHotWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: TopicTagHotWrapper?) {
                // Both lists arrive as null when data is null.
                view?.showTags(code, msg, data?.hots, data?.records)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.showError(code, msg)
            }
        })
    }

    /**
     * 按关键词查找话题，mode 和 search 原样交回 view
     */
    fun searchTopicTags(mode: Int, page: Int, search: String) {
        // Only searches go through pages; the tag fetch is not paged.
        pages.load(PostApi.searchTopicTags(lifecycleProvider, search, page, 20, object : ApiCallback<TopicTagListWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: TopicTagListWrapper?) {
                pages.update(data?.list, page)
                pages.finishLoad()
                view?.onSearchResult(code, msg, mode, search, pages.hasMore(), data?.list)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                pages.finishLoad()
                view?.onSearchError(code, msg, mode, search)
            }
        }))
    }
}
