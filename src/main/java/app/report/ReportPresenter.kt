/*
 * Sends one report through ApiClient.report, bound to the presenter's lifecycle provider, and
 * drives a ReportView. The loading indicator is shown before the call and hidden in both
 * callbacks, before showError or showSuccess runs. Nothing here guards against repeated calls, so
 * each invocation starts its own request.
 */
package app.report

import app.api.ApiClient
import app.callback.ApiCallback
import app.mvp.BasePresenter

class ReportPresenter : BasePresenter<ReportView>() {

    /**
     * 举报内容
     * @param contentType 内容类型
     * @param contentId 内容ID
     * @param commentId 评论ID
     * @param reportType 举报类型
     * @param description 举报描述
     */
    fun reportContent(
        contentType: Int,
        contentId: Long,
        commentId: Long,
        reportType: String,
        description: String?
    ) {
        // Skipped when no view is attached, but the request is still sent.
        getView()?.showLoading(true)
        
        ApiClient.report(
            getLifecycleProvider(),
            contentType,
            contentId,
            commentId,
            reportType,
            description,
            object : ApiCallback<Any>() {
                override fun onError(error: Throwable?, code: Int, errorMsg: String) {
                    // If the view has detached before the response arrives, the safe calls skip
                    // both updates.
                    getView()?.showLoading(false)
                    getView()?.showError(code, errorMsg)
                }

                override fun onSuccess(code: Int, msg: String?, data: Any) {
                    getView()?.showLoading(false)
                    // A null success message reaches the view as an empty string.
                    getView()?.showSuccess(code, msg ?: "")
                }
            }
        )
    }
}
