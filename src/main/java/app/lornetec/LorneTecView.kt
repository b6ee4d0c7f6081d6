/*
 * LorneTec screen callbacks: a loading toggle, plus success and error pairs for the free-reply
 * check and for sending.
 */
package app.lornetec

import app.mvp.MvpView

/**
 * 写信预览页面：免费回信检查与寄出的结果
 */
interface LorneTecView : MvpView {

    fun setLoading(loading: Boolean)

    /** 检查免费回信失败 */
    fun showError(code: Int, msg: String?)

    /** 检查免费回信的结果，free 为 1 时免费 */
    fun showFree(code: Int, msg: String?, free: Int)

    /** 寄出失败 */
    fun showWriteError(code: Int, msg: String?)

    /** 已寄出 */
    fun showWriteResult(code: Int, msg: String?)
}
