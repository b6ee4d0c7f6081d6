/*
 * Check-in screen callbacks: a check-in reports either success with a day count or a rejection,
 * and loading a year's check-in days reports either that year or an error.
 */
package app.checkin

import app.mvp.MvpView

/**
 * 签到页。
 */
interface CheckInView : MvpView {

    fun showLoading(loading: Boolean)

    /** 今天签到成功，checkedCount 为连续签到天数 */
    fun onCheckSucceeded(errorCode: Int, errorMsg: String, checkedCount: Int)

    /** 签到被拒（如今天已签到） */
    fun onAlreadyChecked(errorCode: Int, errorMsg: String)

    /** 某年的签到日没取到 */
    fun onCheckError(errorCode: Int, errorMsg: String)

    /** year 年的签到日已取到 */
    fun onCheckListLoaded(errorCode: Int, errorMsg: String, year: Int)
}
