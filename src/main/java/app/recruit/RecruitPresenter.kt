package app.recruit

import app.api.PostApi
import app.callback.ApiCallback
import app.mvp.BasePresenter
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.wrapper.RecruitListWrapper

class RecruitPresenter : BasePresenter<RecruitView>() {

    val pagingHelper = PagingHelper()

    /**
     * Both loaders ask for 20 items per page; pagingHelper gets the same page number so hasMore()
     * reflects this response.
     */
    fun loadPostcardRecruits(type: Int, page: Int): Boolean {
        pagingHelper.load(PostApi.getPostcardRecruits(
                lifecycleProvider, page, 20,
                object : ApiCallback<RecruitListWrapper>() {
                    override fun onSuccess(code: Int, msg: String?, data: RecruitListWrapper?) {
                        // Null list is passed through as is; finish() runs after update so paging
                        // state is settled before the view reads hasMore().
                        pagingHelper.update(data?.list, page)
                        pagingHelper.finish()
                        view?.showRecruits(code, msg, type, pagingHelper.hasMore(), data?.list)
                    }

                    override fun onFailure(e: Throwable?, code: Int, errorMsg: String) {
                        view?.showRecruitError(code, errorMsg, type)
                        // finish() runs on failure too, otherwise pagingHelper would stay in its
                        // loading state after an error.
                        pagingHelper.finish()

                    }
                }))
        return true
    }

    /**
     * Unlike loadPostcardRecruits, this calls getRecruits rather than getPostcardRecruits; type is
     * only echoed back to the view.
     */
    fun loadRecruits(type: Int, page: Int): Boolean {
        pagingHelper.load(PostApi.getRecruits(
                lifecycleProvider, page, 20,
                object : ApiCallback<RecruitListWrapper>() {
                    override fun onSuccess(code: Int, msg: String?, data: RecruitListWrapper?) {
                        pagingHelper.update(data?.list, page)
                        pagingHelper.finish()
                        view?.showRecruits(code, msg, type, pagingHelper.hasMore(), data?.list)
                    }

                    override fun onFailure(e: Throwable?, code: Int, errorMsg: String) {
                        view?.showRecruitError(code, errorMsg, type)
                        pagingHelper.finish()
                    }
                }))
        return true
    }
}
