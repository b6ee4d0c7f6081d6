/*
 * Fetches the pairing-task status each time loadTask is called and hands the task to the view, or
 * a null task when the response has none. Errors go to onError instead; both callbacks use view?.
 * so nothing is reported once the view has detached.
 */
package gathertask

import app.api.PostApi
import app.mvp.BasePresenter
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.wrapper.TaskWrapper

/**
 * 读取五项配对任务的完成情况。
 */
class GatherPresenter : BasePresenter<GatherView>() {

    fun loadTask() {
        PostApi.getTaskStatus(lifecycleProvider, object : ApiCallback<TaskWrapper>() {
            override fun onSuccess(code: Int, msg: String?, data: TaskWrapper?) {
                view?.onTaskLoaded(code, msg, data?.task)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.onError(code, msg)
            }
        })
    }
}
