/*
 * Requests interest label categories and hands them to the filter view unchanged.
 */
package filter

import app.api.CommonApi
import app.mvp.BasePresenter
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.wrapper.LabelWrapper

/**
 * 查找笔友筛选页：加载兴趣标签（分类及其子标签）。
 */
class SearchFilterPresenter : BasePresenter<SearchFilterView>() {

    fun loadLabels() {
        // This is the only loading call made here; results arrive through onLabelsLoaded or
        // onError.
        view?.showLoading()
        CommonApi.fetchTalkOuts(lifecycleProvider, object : ApiCallback<LabelWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: LabelWrapper?) {
                // A null wrapper or list reaches the view as null labels.
                view?.onLabelsLoaded(code, msg, data?.list)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.onError(code, msg)
            }
        })
    }
}
