/*
 * Callback set used by MellerixPresenter. The update callbacks repeat the uid the presenter sent,
 * and onTopChanged carries the top value that was requested. onOperationError comes from deleting
 * and onOperationFailure from top updates.
 */
package mellerix

import com.calrovik.islangpost.data.bean.Provider

/**
 * 笔友页的视图回调：MellerixView 实现，MellerixPresenter 调用。
 * action：0 首次加载或重新加载，1 下拉刷新。
 */
interface MellerixContract {

    fun showLoadingState()

    fun onLoadError(respCode: Int, respMessage: String?, action: Int)

    fun onListLoaded(respCode: Int, respMessage: String?, action: Int, hasMore: Boolean, list: ArrayList<Provider>?)

    fun onTopChanged(respCode: Int, respMessage: String?, uid: Long, top: Int)

    fun onProviderUpdated(respCode: Int, respMessage: String?, uid: Long, provider: Provider?)

    fun showLoading(show: Boolean)

    fun onOperationError(respCode: Int, respMessage: String?)

    fun onOperationFailure(respCode: Int, respMessage: String?)
}
