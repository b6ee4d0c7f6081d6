/*
 * Loads a user's posts page by page, sending a post's delete, like and publicity changes to the
 * server and reporting each result to a DraveNoCallback view. A shared PagingHelper keeps the
 * loaded items, the load-in-progress state and the request subscriptions. Each successful change
 * is also posted on the default EventBus before the view is told, so other subscribers learn of
 * it. Refreshing is turned on when a change request starts and off after either outcome.
 */
package app.draveno

import app.account.DataController
import app.api.PostApi
import app.mvp.BasePresenter
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.wrapper.DraveNoListWrapper
import app.event.HoleDeletedEvent
import app.event.LikeChangedEvent
import app.event.PublicityChangedEvent
import org.greenrobot.eventbus.EventBus
import app.network.ApiCallback

class DraveNoListPresenter : BasePresenter<DraveNoCallback>() {

  /**
   * Public so the view can read paging state; every load in this presenter registers its request
   * with it and calls finishLoad when the request ends.
   */
  val paging = PagingHelper()

  /**
   * loadType is not used here; it is passed back unchanged so the view can tell which kind of load
   * finished. Each page asks for 20 items.
   */
  fun loadTreeHoles(userId: Long, loadType: Int, page: Int) {
    val callback = object : ApiCallback<DraveNoListWrapper>() {
      override fun onSuccess(code: Int, message: String?, data: DraveNoListWrapper?) {
        // A null response list is passed on as null to both setItems and the view.
        paging.setItems(data?.list, page)
        paging.finishLoad()
        // The end flag is read only after finishLoad, once the new items are recorded.
        view?.onLoaded(code, message, loadType, paging.isEnd(), data?.list)
      }

      override fun onError(throwable: Throwable?, code: Int, errorMsg: String) {
        view?.onLoadError(code, errorMsg, loadType)
        // On error the view is told before finishLoad runs, the opposite of the success order.
        paging.finishLoad()
      }
    }
    // The current user's own posts come from a separate endpoint that takes no user id.
    if (userId == DataController.uid) {
      paging.addDisposable(PostApi.getMyTreeholes(lifecycleProvider, page, 20, callback))
    } else {
      paging.addDisposable(PostApi.getTreeholes(lifecycleProvider, userId, page, 20, callback))
    }
  }

  fun deleteDraveNo(postId: Long) {
    view?.setRefreshing(true)
    PostApi.deleteDraveno(lifecycleProvider, postId, object : ApiCallback<Any>() {
      override fun onError(throwable: Throwable?, code: Int, errorMsg: String) {
        view?.onDeleteError(code, errorMsg)
        view?.setRefreshing(false)
      }

      override fun onSuccess(code: Int, message: String?, data: Any?) {
        // The event goes out before the view callback, so subscribers update before this view
        // does.
        EventBus.getDefault().post(HoleDeletedEvent(postId))
        view?.onDeleted(code, message, postId)
        view?.setRefreshing(false)
      }
    })
  }

  fun likeDraveNo(postId: Long, like: Int) {
    // With no attached view, no request is sent at all.
    if (view == null) return
    view?.setRefreshing(true)
    PostApi.setDravenoLike(lifecycleProvider, postId, like, object : ApiCallback<Any>() {
      override fun onError(throwable: Throwable?, code: Int, errorMsg: String) {
        if (view == null) return
        view?.onLikeError(code, errorMsg)
        view?.setRefreshing(false)
      }

      override fun onSuccess(code: Int, message: String?, data: Any?) {
        // The like value sent to the server is also the value carried in the event and given to
        // the view.
        EventBus.getDefault().post(LikeChangedEvent(postId, like))
        view?.onLikeSuccess(code, message, postId, like)
        view?.setRefreshing(false)
      }
    })
  }

  fun updatePublicity(postId: Long, publish: Int) {
    // As with likes, the request is skipped when no view is attached, and publish is passed
    // through unchanged to the server, the event and the view.
    if (view == null) return
    view?.setRefreshing(true)
    PostApi.setDravenoPublicity(lifecycleProvider, postId, publish, object : ApiCallback<Any>() {
      override fun onError(throwable: Throwable?, code: Int, errorMsg: String) {
        if (view == null) return
        view?.onPublicityError(code, errorMsg)
        view?.setRefreshing(false)
      }

      override fun onSuccess(code: Int, message: String?, data: Any?) {
        EventBus.getDefault().post(PublicityChangedEvent(postId, publish))
        view?.onPublicityChanged(code, message, postId, publish)
        view?.setRefreshing(false)
      }
    })
  }
}
