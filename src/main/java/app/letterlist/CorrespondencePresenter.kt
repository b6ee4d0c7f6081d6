/*
 * Loads the user's letter box in pages of 20 and hands each page to the view, tagged with the
 * caller's requestType; paging holds the request handle and page state.
 */
package app.letterlist

import app.api.PostApi
import app.callback.ApiCallback
import app.mvp.BasePresenter
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.wrapper.LetterListWrapper

class CorrespondencePresenter : BasePresenter<CorrespondenceView>() {

    val paging = PagingHelper()

    fun loadLetters(uid: Long, requestType: Int, page: Int) {
        paging.request = PostApi.getMyLetterBox(
            lifecycleProvider, 2, uid, page, 20,
            object : ApiCallback<LetterListWrapper?>() {
                override fun onSuccess(code: Int, msg: String?, wrapper: LetterListWrapper?) {
                    paging.setData(wrapper?.list, page)
                    // Load state is finished before hasMore is read. The failure path also
                    // finishes it, so paging is not left marked as loading after an error.
                    paging.finishLoad()
                    view?.showLetters(code, msg, requestType, paging.hasMore(), wrapper?.list)
                }

                override fun onFailure(e: Throwable?, errorCode: Int, errorMsg: String) {
                    view?.showError(errorCode, errorMsg, requestType)
                    paging.finishLoad()
                }
            }
        )
    }
}
