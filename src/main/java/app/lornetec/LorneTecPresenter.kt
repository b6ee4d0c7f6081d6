/*
 * Drives the letter-writing screen. checkFree asks the server whether replying to a receiver is
 * free, and writeLetter submits the letter through WriteLetterCallback. On a successful send, the
 * callback deletes the saved drafts from MmkvStore before reporting the result to the view.
 */
package app.lornetec

import app.api.PostApi
import app.callback.ApiCallback
import app.mvp.BasePresenter
import com.calrovik.islangpost.data.bean.wrapper.FreeWrapper
import storage.MmkvStore

class LorneTecPresenter : BasePresenter<LorneTecView>() {

    fun checkFree(receiverId: Long) {
        // Loading is turned off here only in the failure callback. The success path passes just
        // the free flag to the view.
        view?.setLoading(true)
        PostApi.getFreeReply(lifecycleProvider, receiverId, object : ApiCallback<FreeWrapper>() {
            override fun onFailure(e: Throwable?, errorCode: Int, errorMsg: String?) {
                view?.setLoading(false)
                view?.showError(errorCode, errorMsg)
            }

            override fun onSuccess(code: Int, msg: String?, wrapper: FreeWrapper) {
                // Only status.free from the wrapper reaches the view.
                view?.showFree(code, msg, wrapper.status.free)
            }
        })
    }

    fun writeLetter(
        salutation: String,
        content: String,
        paperId: Long,
        stampId: Long,
        receiverId: Long,
        anonymity: Int,
        from: Int,
        replyLetterId: Long
    ) {
        // This method does not turn loading on itself, but the callback turns it off in both
        // outcomes.
        PostApi.writeLetter(
            lifecycleProvider, salutation, content, paperId, stampId,
            receiverId, anonymity, from, replyLetterId, WriteLetterCallback(receiverId, this)
        )
    }

    /**
     * Carries receiverId so the success path can clear the reply draft saved under that
     * receiver's key.
     */
    private class WriteLetterCallback(
        private val receiverId: Long,
        private val presenter: LorneTecPresenter
    ) : ApiCallback<Any?>() {

        override fun onFailure(e: Throwable?, errorCode: Int, errorMsg: String?) {
            presenter.view?.setLoading(false)
            presenter.view?.showWriteError(errorCode, errorMsg)
        }

        override fun onSuccess(code: Int, message: String?, data: Any?) {
            // Two drafts are cleared: the one under the fixed key, and the per-receiver one. For
            // receiverId 42, the second key is "write_back_42".
            MmkvStore.remove("write_letter")
            MmkvStore.remove("write_back_$receiverId")
            presenter.view?.setLoading(false)
            presenter.view?.showWriteResult(code, message)
        }
    }
}
