/*
 * Loads the portrait choices for a PortraitView and saves a chosen one through the profile-update
 * request. After a successful save, the stored user's portrait is replaced before the view hears
 * of it. A failure leaves local data as it is.
 */
package portrait

import app.account.DataController
import app.api.CommonApi
import app.api.PostApi
import app.mvp.BasePresenter
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.Image
import com.calrovik.islangpost.data.bean.wrapper.PortraitListWrapper

/**
 * 取系统头像列表，保存所选头像。
 */
class PortraitPresenter : BasePresenter<PortraitView>() {

    fun loadPortraits() {
        // The view switches to content before the request starts, with no separate loading state
        // for this fetch.
        view?.showContent()
        CommonApi.fetchPortraits(lifecycleProvider, object : ApiCallback<PortraitListWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: PortraitListWrapper?) {
                view?.onPortraitsLoaded(code, msg, data?.list)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.onLoadError(code, msg)
            }
        })
    }

    /**
     * 成功后存入当前用户，设置页返回时从 DataController 读取新头像。
     */
    fun savePortrait(path: String) {
        view?.showLoading(true)
        PostApi.updateUserInfo(lifecycleProvider, portrait = path, response = object : ApiCallback<Any?>() {
            override fun onSuccess(code: Int, msg: String?, data: Any?) {
                DataController.getUser()?.let {
                    // The same path fills both fields of Image. If no user is stored, nothing
                    // changes locally even though the server accepted the change.
                    it.portrait = Image(path, path)
                    DataController.saveUser(it)
                }
                view?.showLoading(false)
                view?.onSaveSuccess(code, msg)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.showLoading(false)
                view?.onSaveError(code, msg)
            }
        })
    }
}
