/*
 * Loads the public DraveNo list 20 items at a time through PostApi.getTreeholes. A PagingHelper
 * records the loaded pages and tells the view whether the last page has been reached.
 */
package com.calrovik.islangpost.ui.draveno.list

import app.api.PostApi
import app.mvp.BasePresenter
import app.util2.PagingHelper
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.wrapper.DraveNoListWrapper

/**
 * 全部公开树洞的分页列表
 */
class DraveNoListPresenterImpl : BasePresenter<DraveNoListView>() {

    private val pager = PagingHelper()

    fun pager(): PagingHelper = pager

    /**
     * refreshWay 原样交回 view
     */
    fun loadList(refreshWay: Int, page: Int) {
        // The refreshWay value is never read here; it is only echoed back so the view knows which
        // kind of load finished.
        pager.load(PostApi.getTreeholes(lifecycleProvider, 0L, page, 20, object : ApiCallback<DraveNoListWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: DraveNoListWrapper?) {
                // update runs before isCompleted is read, so the flag includes this page.
                // finishLoad runs on both paths.
                pager.update(data?.list, page)
                pager.finishLoad()
                view?.onSuccessList(code, msg, refreshWay, pager.isCompleted, data?.list)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                pager.finishLoad()
                view?.onFailureList(code, msg, refreshWay)
            }
        }))
    }
}
