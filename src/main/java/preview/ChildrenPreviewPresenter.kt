/*
 * Declares a letter-reading view and a presenter that fetches one letter by id. The presenter
 * shows loading first, then delivers the letter or an error.
 */
package preview

import app.api.PostApi
import app.mvp.BasePresenter
import app.mvp.MvpView
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.Letter
import com.calrovik.islangpost.data.bean.wrapper.LetterWrapper

/**
 * 儿童信阅读页
 */
interface ChildrenPreviewView : MvpView {

    fun showLoading()

    fun onLetterLoaded(code: Int, message: String?, letter: Letter?)

    fun onError(code: Int, message: String?)
}

class ChildrenPreviewPresenter : BasePresenter<ChildrenPreviewView>() {

    fun fetchLetter(id: Long) {
        view?.showLoading()
        PostApi.getLetterDetail(lifecycleProvider, id, object : ApiCallback<LetterWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: LetterWrapper?) {
                // Only the wrapped letter reaches the view; if the response or its letter is null,
                // the view receives null.
                view?.onLetterLoaded(code, msg, data?.letter)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.onError(code, msg)
            }
        })
    }
}
