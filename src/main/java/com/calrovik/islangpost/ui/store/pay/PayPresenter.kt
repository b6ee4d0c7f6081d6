/*
 * Runs the payment screen's network calls: it loads the list of possible recipients (providers)
 * and submits a purchase paid by integral, Alipay or WeChat. Each of the four requests sets the
 * view loading before the call and clears it in both the success and error callbacks, then
 * forwards the result to a dedicated view method. The providers list and isLoaded are filled only
 * by a successful loadProviders and are read back by the view once onProvidersLoaded fires.
 */
package com.calrovik.islangpost.ui.store.pay

import app.account.DataController
import app.api.PostApi
import app.mvp.BasePresenter
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.data.bean.wrapper.PayAlipayWrapper
import com.calrovik.islangpost.data.bean.wrapper.PayWXWrapper
import com.calrovik.islangpost.data.bean.wrapper.MellerixListWrapper
import com.calrovik.islangpost.data.bean.wrapper.TotalWrapper
import payment.PayView
import net.ApiCallback

class PayPresenter : BasePresenter<PayView>() {

    /**
     * Null until the first successful load; after onSuccess it is never null and always holds the
     * signed-in user at index 0.
     */
    var providers: ArrayList<Provider>? = null

    fun loadProviders() {
        view?.setLoading(true)
        // Only one request is made with arguments 0 and 1000, so the list is exactly what this
        // single call returns; there is no follow-up paging.
        PostApi.getMyPenfriends(lifecycleProvider, 0, 1000, object : ApiCallback<MellerixListWrapper>() {
            override fun onSuccess(code: Int, msg: String?, data: MellerixListWrapper) {
                view?.setLoading(false)
                // Set only on success, and before the list is reordered; an error leaves it false.
                isLoaded = true
                providers = data.list
                // With no mellerix list from the server, the list holds just the signed-in user;
                // DataController.getUser() must not be null here or this throws.
                if (providers == null) {
                    providers = ArrayList()
                    providers?.add(0, DataController.getUser()!!)
                } else {
                    // 将登陆用户的数据，过滤到第一条
                    val uid = DataController.getUid()
                    // indexOfFirst gives -1 when the uid is absent. Example: [A, U, B] with U
                    // signed in gives index 1, so U is removed and reinserted to make [U, A, B];
                    // [A, B] becomes [U, A, B] using the user from DataController.
                    val index = providers?.indexOfFirst { it.uid == uid }
                    if (index == -1) {
                        providers?.add(0, DataController.getUser()!!)
                    } else {
                        val userProvider = providers?.removeAt(index!!)
                        providers?.add(0, userProvider!!)
                    }
                }
                // A null server message becomes "", because the view expects a non-null string.
                view?.onProvidersLoaded(code, msg ?: "")
            }

            override fun onError(e: Throwable?, code: Int, errorMsg: String) {
                view?.setLoading(false)
                view?.showProvidersError(code, errorMsg)
            }
        })
    }

    fun payByIntegral(receiverUid: Long, goodsType: Int, goodsId: Long, quantity: Int) {
        view?.setLoading(true)
        PostApi.payByIntegral(
            lifecycleProvider, receiverUid, goodsType, goodsId,
            quantity, object : ApiCallback<TotalWrapper>() {
            // A successful stamp payment reports through onIntegralPaySuccess; the view is left to
            // tell success from failure by code.
            override fun onSuccess(code: Int, msg: String?, wrapper: TotalWrapper?) {
                // 刷新用户账户信息
                wrapper?.total?.let {
                    // The stored account total changes before the view hears of success, so
                    // anything the view reads from DataController already shows the new balance;
                    // nothing is updated when the wrapper or its total is null.
                    DataController.updateIntegralTotal(it.integralNum)
                }
                view?.setLoading(false)
                view?.onIntegralPaySuccess(code, msg)
            }

            override fun onError(e: Throwable?, code: Int, msg: String?) {
                view?.setLoading(false)
                view?.showError(code, msg)
            }
        })
    }

    fun payByAlipay(receiverUid: Long, goodsType: Int, goodsId: Long, quantity: Int) {
        view?.setLoading(true)
        PostApi.payByAlipay(
            lifecycleProvider, receiverUid, goodsType, goodsId, quantity,
            object : ApiCallback<PayAlipayWrapper>() {
                override fun onSuccess(code: Int, msg: String?, wrapper: PayAlipayWrapper?) {
                    view?.setLoading(false)
                    // The pay payload (null if the wrapper is missing) goes to the view unchanged;
                    // this presenter does not start the Alipay flow itself.
                    view?.onAlipaySuccess(code, msg, wrapper?.pay)
                }

                override fun onError(e: Throwable?, code: Int, msg: String?) {
                    view?.setLoading(false)
                    view?.showError(code, msg)
                }
            })
    }

    fun payByWechat(receiverUid: Long, goodsType: Int, goodsId: Long, quantity: Int) {
        view?.setLoading(true)
        PostApi.payByWechat(
            lifecycleProvider, receiverUid, goodsType, goodsId, quantity,
            object : ApiCallback<PayWXWrapper>() {
                override fun onSuccess(code: Int, msg: String?, wrapper: PayWXWrapper?) {
                    view?.setLoading(false)
                    // As with Alipay, the WeChat pay payload is passed through unchanged and may
                    // be null.
                    view?.onWechatSuccess(code, msg, wrapper?.pay)
                }

                override fun onError(e: Throwable?, code: Int, msg: String?) {
                    view?.setLoading(false)
                    view?.showError(code, msg)
                }
            })
    }

    /**
     * Reports whether providers has been filled by a successful load.
     */
    var isLoaded: Boolean = false
}
