/*
 * Payment page callbacks. Implementers supply the abstract methods, and the methods with default
 * bodies only forward to them. A caller using either name therefore reaches the same
 * implementation; for example, showError(code, msg) runs onRequestFailed(code, msg).
 */
package payment

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.wrapper.AliPay
import com.calrovik.islangpost.data.bean.wrapper.WXPay

/**
 * 支付页的 View：PayActivity 实现下面的抽象方法，PayPresenter 用的另一组名字（带默认实现）转到它们上面。
 */
interface PayView : MvpView {

    fun showLoading(showLoading: Boolean)

    fun onProvidersLoaded(code: Int, msg: String?)

    fun onLoadFailed(code: Int, msg: String?)

    /** 积分支付成功（服务端已扣积分） */
    fun onPayFinished(code: Int, msg: String?)

    fun onRequestFailed(code: Int, msg: String?)

    fun onAliPayResult(code: Int, msg: String?, pay: AliPay?)

    fun onWxPay(code: Int, msg: String?, pay: WXPay?)

    /**
     * If an implementer overrides a forwarding method, callers that use that name no longer reach
     * its target.
     */
    fun setLoading(loading: Boolean) = showLoading(loading)

    fun showProvidersError(code: Int, msg: String?) = onLoadFailed(code, msg)

    fun onIntegralPaySuccess(code: Int, msg: String?) = onPayFinished(code, msg)

    fun showError(code: Int, msg: String?) = onRequestFailed(code, msg)

    fun onAlipaySuccess(code: Int, msg: String?, pay: AliPay?) = onAliPayResult(code, msg, pay)

    fun onWechatSuccess(code: Int, msg: String?, pay: WXPay?) = onWxPay(code, msg, pay)
}
