/*
 * Callbacks for choosing a portrait: a loading toggle for saving, showing content, and a result
 * and an error callback each for the list load and the save.
 */
package portrait

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Portrait

/**
 * 选择头像页。
 */
interface PortraitView : MvpView {

    fun showLoading(show: Boolean)

    fun showContent()

    fun onPortraitsLoaded(code: Int, message: String?, portraits: ArrayList<Portrait>?)

    fun onLoadError(code: Int, message: String?)

    fun onSaveSuccess(code: Int, message: String?)

    fun onSaveError(code: Int, message: String?)
}
