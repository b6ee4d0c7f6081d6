/*
 * Shows a loading indicator, then fetches the talk-out labels through CommonApi and hands the view
 * one list of strings per category.
 */
package com.calrovik.islangpost.ui.login.interest_setting

import app.api.CommonApi
import app.mvp.BasePresenter
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.wrapper.LabelWrapper

/**
 * 从倾诉类型（talkOuts）取标签，每个分类的子项为一行。
 */
class InfoInterestPresenterImpl : BasePresenter<InfoInterestView>() {

    fun loadInterests() {
        view?.onLoadingIndicator()
        CommonApi.fetchTalkOuts(lifecycleProvider, object : ApiCallback<LabelWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: LabelWrapper?) {
                // If data or its list is null, rows is null. A category with null childs becomes
                // an empty row, so there is still one row per category.
                val rows = data?.list?.mapTo(ArrayList()) { ArrayList(it.childs ?: arrayListOf()) }
                view?.onSuccess(code, msg, rows)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.onFailure(code, msg)
            }
        })
    }
}
