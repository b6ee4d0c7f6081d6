/*
 * Loads label categories and submits profile edits for a PersonalSettingView. requestLabels shows
 * the loading state, fetches the labels and hands the list, or null, to the view. saveUser posts
 * each profile field to the server. Only on success does it store the user locally, and then it
 * hides loading.
 */
package mvp

import app.account.DataController
import app.api.CommonApi
import app.api.PostApi
import app.mvp.BasePresenter
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.User
import com.calrovik.islangpost.data.bean.wrapper.LabelWrapper

/**
 * 取共鸣签分类，保存个人信息。
 */
class PersonalSettingPresenter : BasePresenter<PersonalSettingView>() {

    fun requestLabels() {
        view?.showLoadingState()
        CommonApi.fetchTalkOuts(lifecycleProvider, object : ApiCallback<LabelWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: LabelWrapper?) {
                // data may be null, in which case the view receives a null list along with the
                // code and message.
                view?.onLabelsLoaded(code, msg, data?.list)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.onLoadFailed(code, msg)
            }
        })
    }

    /**
     * 服务端接受后才把 user 存为当前用户。
     */
    fun saveUser(user: User) {
        view?.showLoading(true)
        PostApi.updateUserInfo(
            lifecycleProvider,
            penName = user.penName, gender = user.gender,
            province = user.province, city = user.city,
            signature = user.signature, interests = user.interests,
            constellation = user.constellation, wasLooking = user.wasLooking,
            birthday = user.birthday,
            response = object : ApiCallback<Any?>() {
                override fun onSuccess(code: Int, msg: String?, data: Any?) {
                    // The user is saved before the view is told, so anything the view reads from
                    // DataController on success sees the new values. A failure leaves the stored
                    // user untouched.
                    DataController.saveUser(user)
                    view?.showLoading(false)
                    view?.onSubmitSucceeded(code, msg)
                }

                override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                    view?.showLoading(false)
                    view?.onSaveFailed(code, msg)
                }
            })
    }
}
