/*
 * Calls CommonApi.share, tied to the page lifecycle; the result is not passed on to the view.
 */
package app.refresh

import app.api.CommonApi
import app.mvp.BasePresenter
import callback.ApiCallback

/**
 * 招募详情的 Presenter：分享成功（ShareHelper 发出 MessageEvent）后上报分享，领取分享奖励。
 */
class RecruitDetailPresenter : BasePresenter<RecruitDetailView>() {

    fun reportShare() {
        CommonApi.share(lifecycleProvider, object : ApiCallback<Any?>() {
            // The success result is not forwarded anywhere.
            override fun onSuccess(code: Int, msg: String?, data: Any?) {
            }
        })
    }
}
