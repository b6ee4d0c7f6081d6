/*
 * Version check callbacks: a loading toggle, then a possibly null UpdateVersion result or an
 * error.
 */
package app.update

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.UpdateVersion

interface UpdateView : MvpView {

    fun showLoading(show: Boolean)

    fun onVersionChecked(code: Int, msg: String?, result: UpdateVersion?)

    fun onVersionError(code: Int, msg: String?)
}
