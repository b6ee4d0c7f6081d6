/*
 * Loads pages of list items, sends likes and fetches recommended topic tags for a list screen.
 * Paging state lives in listState: each page request is attached to it, and both callbacks call
 * finishLoad, with update applied first on success. Likes go through ActionCallback, which also
 * posts a LikeChangedEvent to EventBus subscribers on success. topicTagRequest blocks a second tag
 * fetch while one is pending, and both tag callbacks clear it.
 */
package app.ellania

import app.api.ApiCallback
import app.api.PostApi
import app.api.RequestHandle
import app.event.LikeChangedEvent
import app.mvp.BasePresenter
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.wrapper.TopicTagListWrapper
import com.calrovik.islangpost.data.bean.wrapper.DraveNoListWrapper
import org.greenrobot.eventbus.EventBus

class DraveNoPresenter : BasePresenter<DraveNoListView>() {
    var topicTagRequest: RequestHandle? = null

    val listState: PagingHelper = PagingHelper()

    /**
     * The what argument is only handed back unchanged to onLoadSuccess or onLoadError, which lets
     * the view match a result to its call.
     */
    fun loadTreeHoles(what: Int, page: Int) {
        listState.attachRequest(
            PostApi.getTreeholes(
                lifecycleProvider,
                0L,
                page,
                20,
                object : ApiCallback<DraveNoListWrapper?>() {
                    override fun onSuccess(code: Int, msg: String?, data: DraveNoListWrapper?) {
                        // update runs before finishLoad and before the view reads isEnd, so the
                        // view learns whether this page was the last one.
                        listState.update(data?.list, page)
                        listState.finishLoad()
                        if (view != null) {
                            view!!.onLoadSuccess(
                                code,
                                msg,
                                what,
                                listState.isEnd(),
                                data?.list
                            )
                        }
                    }

                    override fun onError(
                        throwable: Throwable?,
                        code: Int,
                        msg: String
                    ) {
                        if (view != null) {
                            view!!.onLoadError(code, msg, what)
                        }
                        listState.finishLoad()
                    }
                })
        )
    }

    /**
     * Shows loading before the call, and ActionCallback hides it on either outcome. Each call
     * sends its own request, and nothing here tracks a pending like.
     */
    fun likeDraveNo(id: Long, value: Int) {
        if (view == null) {
            return
        }
        view!!.showLoading(true)
        PostApi.setDravenoLike(
            lifecycleProvider,
            id,
            value,
            ActionCallback(id, value, this)
        )
    }

    fun loadTopicTags() {
        if (view == null) {
            return
        }
        if (topicTagRequest != null) {
            return
        }
        topicTagRequest = PostApi.getRecommendedTopicTags(
            lifecycleProvider,
            object : ApiCallback<TopicTagListWrapper?>() {
                override fun onError(
                    throwable: Throwable?,
                    code: Int,
                    msg: String
                ) {
                    if (view != null) {
                        view!!.onTopicTagsError(code, msg)
                    }
                    topicTagRequest = null
                }

                override fun onSuccess(code: Int, msg: String?, data: TopicTagListWrapper?) {
                    if (view != null) {
                        view!!.onTopicTagsSuccess(code, msg, data?.list)
                    }
                    topicTagRequest = null
                }
            })
    }

    /**
     * Holds the id and value so the result can be reported and broadcast with them. The view is
     * read from the presenter at callback time, so a detached view is simply skipped.
     */
    private class ActionCallback(
        private val id: Long,
        private val value: Int,
        private val presenter: DraveNoPresenter
    ) : ApiCallback<Any?>() {

        override fun onError(throwable: Throwable?, code: Int, msg: String) {
            if (presenter.view == null) {
                return
            }
            presenter.view?.onLikeError(code, msg)
            presenter.view?.showLoading(false)
        }

        override fun onSuccess(code: Int, msg: String?, data: Any?) {
            // The event is posted before any view check, so subscribers hear of the like even
            // after this presenter's view is gone.
            EventBus.getDefault().post(LikeChangedEvent(id, value))
            presenter.view?.onLikeSuccess(code, msg, id, value)
            presenter.view?.showLoading(false)
        }
    }
}
