/*
 * Callbacks for the filter page; labels are categories with their children and may be null.
 */
package filter

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Label

/**
 * 查找笔友筛选页的视图回调。
 */
interface SearchFilterView : MvpView {

    fun showLoading()

    fun showProgress(show: Boolean)

    fun onError(code: Int, message: String?)

    fun onLabelsLoaded(code: Int, message: String?, labels: ArrayList<Label>?)
}
