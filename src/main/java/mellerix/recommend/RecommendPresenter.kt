package mellerix.recommend

import com.calrovik.islangpost.data.bean.wrapper.MellerixListWrapper

import app.api.PostApi
import app.mvp.BasePresenter
import app.util2.PagingHelper

import app.callback.ApiCallback

class RecommendPresenter : BasePresenter<RecommendView>() {
    val listState: PagingHelper = PagingHelper()

    fun loadPage(type: Int, page: Int) {
        // The request handle goes to the paging state, which canLoad consults before a new page is
        // requested.
        listState.trackRequest(
            PostApi.getRecommendedPenfriends(lifecycleProvider, page, 20,
                object : ApiCallback<MellerixListWrapper>() {
                    override fun onSuccess(
                        code: Int,
                        message: String?,
                        wrapper: MellerixListWrapper?,
                    ) { // update if success
                        // The page list is recorded before hasMore is read, so the flag passed to
                        // the view reflects this response.
                        listState.updateList(wrapper?.list, page)

                        // the request for this page has finished
                        listState.finishLoad()

                        view?.onLoadSuccess(code, message, type, listState.hasMore(), wrapper?.list)
                    }

                    // On failure the request is finished too, so a later load is not refused, and
                    // the view is told with the same type it requested.
                    override fun onFailure(e: Throwable?, code: Int, errorMsg: String) {
                        listState.finishLoad()
                        view?.onLoadError(code, errorMsg, type)
                    }
                })
        )
    }
}
