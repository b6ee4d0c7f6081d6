/*
 * Sends the matching form in one request. Loading is shown before the call and hidden before the
 * view hears of success or error.
 */
package matchgather

import app.api.PostApi
import app.mvp.BasePresenter
import callback.ApiCallback

/**
 * 提交配对信息：城市、年龄段、性别、信件选项（0 为未选择）。
 */
class MatchGatherPresenter : BasePresenter<MatchGatherView>() {

    fun submitMatch(province: String?, city: String?, ageType: Int, gender: Int, letter: Int) {
        view?.showLoading(true)
        // Province and city may be null and are passed to the API unchanged.
        PostApi.gatherMellerixLetter(lifecycleProvider, province, city, ageType, gender, letter,
            object : ApiCallback<Any?>() {
                override fun onSuccess(code: Int, msg: String?, data: Any?) {
                    view?.showLoading(false)
                    view?.showSubmitSuccess(code, msg)
                }

                override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                    view?.showLoading(false)
                    view?.showError(code, msg)
                }
            })
    }
}
