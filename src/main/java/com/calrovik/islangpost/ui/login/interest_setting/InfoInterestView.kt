/*
 * Callbacks for the interest page: loading first, then either rows of label strings or a failure.
 */
package com.calrovik.islangpost.ui.login.interest_setting

import app.mvp.MvpView

/**
 * 喜好标签页：每行是一类倾诉类型。
 */
interface InfoInterestView : MvpView {

    fun onLoadingIndicator()

    fun onSuccess(errorCode: Int, errorMsg: String?, parent: ArrayList<ArrayList<String>>?)

    fun onFailure(errorCode: Int, errorMsg: String?)
}
