/*
 * Gets one letter for the reading screen and passes it to the view. loadLetter calls onLoading
 * first. It then asks PostApi for the letter by id, and the view receives either the letter taken
 * out of the wrapper or the failure code and message.
 */
package preview

import app.api.PostApi
import app.callback.ApiCallback
import app.mvp.BasePresenter
import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Letter
import com.calrovik.islangpost.data.bean.wrapper.LetterWrapper

/**
 * 阅读信件页面
 */
interface LetterPreviewView : MvpView {

    fun onLoading()

    fun onLetterLoaded(code: Int, msg: String?, letter: Letter?)

    fun onError(code: Int, msg: String?)
}

class LetterPreviewPresenter : BasePresenter<LetterPreviewView>() {

    /**
     * 加载信件详情；服务器同时把收到的信标为已读
     */
    fun loadLetter(id: Long) {
        view?.onLoading()
        PostApi.getLetterDetail(lifecycleProvider, id, object : ApiCallback<LetterWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: LetterWrapper?) {
                // data may be null even on success, so letter can be null here; code and msg tell
                // the view which case it is.
                view?.onLetterLoaded(code, msg, data?.letter)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.onError(code, msg)
            }
        })
    }
}
