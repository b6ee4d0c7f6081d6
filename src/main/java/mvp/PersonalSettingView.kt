/*
 * View callbacks for profile settings. There is one loading indicator for saving, a separate
 * loading state for fetching labels, and result callbacks for each request.
 */
package mvp

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Label

/**
 * 个人信息设置页。
 */
interface PersonalSettingView : MvpView {

    fun showLoading(show: Boolean)

    /** 开始取标签（页面在此显示加载状态） */
    fun showLoadingState()

    fun onLabelsLoaded(errorCode: Int, message: String?, labels: ArrayList<Label>?)

    fun onLoadFailed(errorCode: Int, message: String?)

    fun onSubmitSucceeded(errorCode: Int, message: String?)

    fun onSaveFailed(errorCode: Int, message: String?)

    fun onUpdateFailed(errorCode: Int, message: String?)
}
