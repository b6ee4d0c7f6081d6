/*
 * Loads interest labels and flattens them into rows of child labels for the view.
 */
package eb

import app.api.CommonApi
import app.mvp.BasePresenter
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.wrapper.LabelWrapper

/**
 * 笔友详情页（旧版）：加载兴趣标签，每个分类的子标签为一行。
 */
class MellerixDetailPresenter : BasePresenter<MellerixDetailView>() {

    fun loadData() {
        view?.showLoading()
        CommonApi.fetchTalkOuts(lifecycleProvider, object : ApiCallback<LabelWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: LabelWrapper?) {
                // Each category becomes one row of its children, or an empty row when it has none.
                // With no data, the view gets null.
                view?.showInterests(code, msg, data?.list?.mapTo(ArrayList()) { it.childs ?: ArrayList() })
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.onFailure(code, msg)
            }
        })
    }
}
