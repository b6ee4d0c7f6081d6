/*
 * View callbacks for the pairing task list; task is null when the response carried no task.
 */
package gathertask

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.wrapper.Task

/**
 * 配对任务清单的 View。
 */
interface GatherView : MvpView {

    fun onTaskLoaded(code: Int, msg: String?, task: Task?)

    fun onError(code: Int, msg: String?)
}
