/*
 * Loads pages of DraveNo items through PostApi, sends like toggles, and reports the results to the
 * attached view. One PagingHelper takes each page request, stores the returned list and is told
 * when the load has ended. Its hasMore result is passed on to the view. A successful like is also
 * posted as a LikeChangedEvent on the default EventBus.
 */
package app.talnevik

import com.calrovik.islangpost.data.bean.wrapper.DraveNoListWrapper

import app.mvp.BasePresenter
import app.util2.PagingHelper
import app.api.PostApi

import event.LikeChangedEvent

import net.ApiCallback

import org.greenrobot.eventbus.EventBus

class DraveNoPresenter : BasePresenter<NewestTopicView>() {

    val paging = PagingHelper()

    /**
     * The loadType value is not used to load; it is handed back unchanged so the view can tell
     * which kind of load finished.
     */
    fun loadList(action: Int, topicId: Long, loadType: Int, page: Int) {
        // 20 items per page
        paging.load(PostApi.getNewestDravenoTopicDetails(lifecycleProvider, action,
                topicId, page, 20, object: ApiCallback<DraveNoListWrapper>() {

            override fun onSuccess(code: Int, msg: String?, wrapper: DraveNoListWrapper?) {
                // update runs before hasMore, so the view gets the has-more flag for the page just
                // stored.
                paging.update(wrapper?.list, page)
                paging.endLoad()
                view?.onListLoaded(code, msg, loadType, paging.hasMore(), wrapper?.list)
            }

            override fun onError(e: Throwable?, code: Int, errorMsg: String) {
                view?.onListError(code, errorMsg, loadType)
                paging.endLoad()
            }
        }))
    }

    fun toggleLike(holeId: Long, isLike: Int) {
        // With no view attached, no request is sent.
        if (view == null) return
        view?.setLoading(true)
        PostApi.setDravenoLike(lifecycleProvider, holeId, isLike,
                object: ApiCallback<Any>() {

            override fun onSuccess(code: Int, msg: String?, t: Any?) {
                // The event is posted before the view is told, and it is posted even if the view
                // has since detached.
                EventBus.getDefault().post(LikeChangedEvent(holeId, isLike))
                view?.onLikeSuccess(code, msg, holeId, isLike)
                view?.setLoading(false)
            }

            override fun onError(e: Throwable?, code: Int, errorMsg: String) {
                if (view == null) return
                view?.onLikeError(code, errorMsg)
                view?.setLoading(false)
            }
        })
    }

}
