/*
 * Loads one page of interaction messages, 20 per request, from one of two endpoints chosen by
 * interactionType. pageHelper keeps the paging state, and the view is told whether more pages
 * exist.
 */
package interaction

import app.api.PostApi
import app.mvp.BasePresenter
import app.util2.PagingHelper
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.wrapper.InteractionMsgWrapper

class InteractionPresenter : BasePresenter<InteractionView>() {

    /**
     * One helper serves both interaction types, so its state follows whichever list was loaded
     * last.
     */
    val pageHelper = PagingHelper()

    /**
     * interactionType 0 为别人对我树洞的评论，1 为别人给我树洞的点赞；loadType 原样交回 view
     */
    fun loadInteractions(loadType: Int, page: Int, interactionType: Int) {
        val callback = object : ApiCallback<InteractionMsgWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: InteractionMsgWrapper?) {
                // The helper is updated and finished before hasMore is read for the view.
                pageHelper.update(data?.list, page)
                pageHelper.finishLoad()
                view?.showMessages(code, msg, loadType, pageHelper.hasMore(), data?.list)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                // A failure also finishes the load but does not update the helper's page state.
                pageHelper.finishLoad()
                view?.showLoadState(code, msg, loadType)
            }
        }
        // Any type other than 1 uses the comment endpoint.
        if (interactionType == 1) {
            pageHelper.load(PostApi.getMyPraises(lifecycleProvider, page, 20, callback))
        } else {
            pageHelper.load(PostApi.getDravenoInteractions(lifecycleProvider, page, 20, callback))
        }
    }
}
