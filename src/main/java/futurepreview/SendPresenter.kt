/*
 * Sends a future letter from the preview page, either as an electronic letter or as a paper letter
 * that must be paid for. Both calls show loading, hide it on every outcome, and report failures
 * through showToast. The electronic path is done when the server answers with success, and it
 * removes the saved draft. The paper path only creates the order and returns the payment data for
 * the chosen channel, leaving the draft in place.
 */
package futurepreview

import app.api.PostApi
import app.mvp.BasePresenter
import app.mvp.MvpView
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.wrapper.AliPay
import com.calrovik.islangpost.data.bean.wrapper.PayWrapper
import com.calrovik.islangpost.data.bean.wrapper.WXPay
import storage.MmkvStore

/**
 * 未来信预览页：寄出
 */
interface FuturePreviewView : MvpView {

    fun showLoading(show: Boolean)

    fun showToast(code: Int, msg: String?)

    /** 电子信已寄出 */
    fun showDeliverDialog(code: Int, errorMsg: String)

    /** 纸质信已下单，去微信支付 */
    fun onWxPayResult(code: Int, errorMsg: String, pay: WXPay?)

    /** 纸质信已下单，去支付宝支付 */
    fun onAliPayResult(code: Int, errorMsg: String, pay: AliPay?)
}

class SendPresenter : BasePresenter<FuturePreviewView>() {

    /**
     * 电子未来信，receiverTime 为毫秒
     */
    fun sendNortaRo(salutation: String, content: String, receiverId: Long, receiverTime: Long) {
        view?.showLoading(true)
        PostApi.writeFutureEmail(lifecycleProvider, salutation, content, receiverId, receiverTime,
            object : ApiCallback<PayWrapper?>() {
                override fun onSuccess(code: Int, msg: String, data: PayWrapper?) {
                    // The draft is removed only on success; a failed send keeps it.
                    MmkvStore.remove("write_future")
                    view?.showLoading(false)
                    view?.showDeliverDialog(code, msg)
                }

                override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                    view?.showLoading(false)
                    view?.showToast(code, msg)
                }
            })
    }

    /**
     * 纸质未来信：先下单，payType 0 微信 / 1 支付宝；草稿在支付成功后才清掉（预览页）
     */
    fun sendLetterWithReceiver(
        payType: Int, salutation: String, content: String,
        receiverName: String, receiverPhone: String, receiverAddress: String, receiverTime: Long
    ) {
        view?.showLoading(true)
        PostApi.writeFuturePaper(lifecycleProvider, payType, salutation, content,
            receiverName, receiverPhone, receiverAddress, receiverTime,
            object : ApiCallback<PayWrapper?>() {
                override fun onSuccess(code: Int, msg: String, data: PayWrapper?) {
                    view?.showLoading(false)
                    // Any payType other than 0 is treated as Alipay, and the matching payment
                    // object is null when the response carried none.
                    if (payType == 0) view?.onWxPayResult(code, msg, data?.wechat)
                    else view?.onAliPayResult(code, msg, data?.alipay)
                }

                override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                    view?.showLoading(false)
                    view?.showToast(code, msg)
                }
            })
    }
}
