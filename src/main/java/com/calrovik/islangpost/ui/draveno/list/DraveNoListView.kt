/*
 * DraveNoListPresenterImpl uses these callbacks to hand each loaded page, or a failure, to the
 * screen.
 */
package com.calrovik.islangpost.ui.draveno.list

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.DraveNo

/**
 * 树洞列表
 */
interface DraveNoListView : MvpView {

    /** completed 为 true 表示已到最后一页 */
    fun onSuccessList(errorCode: Int, errorMsg: String?, refreshWay: Int, completed: Boolean, data: ArrayList<DraveNo>?)

    fun onFailureList(errorCode: Int, errorMsg: String?, refreshWay: Int)
}
