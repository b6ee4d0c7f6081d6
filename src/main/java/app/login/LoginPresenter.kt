/*
 * Runs the login chain as a series of network calls, each started from the previous one's success
 * callback. Password or WeChat login yields an auth code, which is exchanged for an access token;
 * the token is saved, then the user info is fetched, stored and the view told of success.
 * refreshAccessToken enters the same chain at the token stage. Each failure reaches the view
 * through onLoginError with the stage code, except the WeChat bind-phone code, and every view call
 * uses ?. so a detached view is skipped.
 */
package app.login

import app.account.DataController
import app.account.PersistenceAccountStore
import app.api.AccountApi
import app.api.PostApi
import app.mvp.BasePresenter
import app.network.ApiCallback
import com.calrovik.islangpost.data.account.AccountManager
import com.calrovik.islangpost.data.account.AccountToken
import com.calrovik.islangpost.data.bean.AccessToken
import com.calrovik.islangpost.data.bean.Auth
import com.calrovik.islangpost.data.bean.wrapper.UserWrapper
import common.GlobalConfig

open class LoginPresenter<T : LoginView> : BasePresenter<T>() {

    /**
     * Runs only from the token callbacks, after the new token has been saved.
     */
    private fun fetchUserInfo() {

        PostApi.getUserInfo(lifecycleProvider, object : ApiCallback<UserWrapper>() {

            override fun onError(e: Throwable?, errType: Int, errMsg: String?) {
                /// 获取用户信息错误
                view?.onLoginError(ERROR_USER, errType, errMsg)
            }

            override fun onSuccess(apiCode: Int, apiMsg: String?, data: UserWrapper) {
                // The phone is asserted non-null; a new user without a pen name goes on to
                // onLoginSuccess, which sends them to fill in their profile.
                val phone = data.user.phone!!
                // A null pen name is stored as an empty string.
                val penName = data.user.penName ?: ""
                // Both stores are written before the view is told, so success handlers can read
                // the saved account and user.
                PersistenceAccountStore.updateAccountName(phone, penName)
                DataController.saveUser(data.user)
                view?.onLoginSuccess(apiCode, apiMsg)
            }
        })
    }

    /**
     * Shared second step of both login methods.
     */
    fun loginWithAuthCode(authCode: String) {
        AccountApi.requestAccessToken(
            lifecycleProvider,
            authCode,
            object : ApiCallback<AccessToken>() {

                override fun onError(throwable: Throwable, errType: Int, errMsg: String) {
                    /// token 错误
                    view?.onLoginError(ERROR_TOKEN, errType, errMsg)
                }

                override fun onSuccess(apiCode: Int, apiMsg: String, data: AccessToken) {
                    // Saving before fetchUserInfo keeps the order the chain depends on: token
                    // first, then user.
                    AccountManager.saveToken(AccountToken.fromAccessToken(data))
                    fetchUserInfo()
                }
            })
    }

    fun loginWithWechat(unionid: String, nickname: String, headimgurl: String, gender: Int) {
        AccountApi.loginOpen(
            lifecycleProvider,
            unionid,
            nickname,
            headimgurl,
            gender,
            object : ApiCallback<Auth>() {

                override fun onError(e: Throwable?, errType: Int, errMsg: String?) {
                    // The bind-phone code is not treated as an error; the view gets the unionid to
                    // continue with binding.
                    if (errType == GlobalConfig.CODE_BIND_PHONE) {
                        view?.onNeedBind(unionid)
                    } else {
                        /// 授权码错误
                        view?.onLoginError(ERROR_AUTH, errType, errMsg)
                    }
                }

                override fun onSuccess(apiCode: Int, apiMsg: String?, data: Auth) {
                    // Unlike the password path, nothing is stored locally before the exchange.
                    loginWithAuthCode(data.authCode)
                }
            })
    }

    fun loginWithPassword(grantType: String, account: String, value: String) {
        AccountApi.login(
            lifecycleProvider,
            account,
            value,
            grantType,
            object : ApiCallback<Auth>() {

                override fun onError(e: Throwable?, errType: Int, errMsg: String?) {
                    /// 授权码错误
                    view?.onLoginError(ERROR_AUTH, errType, errMsg)
                }

                override fun onSuccess(apiCode: Int, apiMsg: String?, data: Auth) {
                    // Stored as soon as the server accepts the login, so it stays stored even if
                    // the token or user step then fails.
                    PersistenceAccountStore.addPasswordAccount(account, value, grantType, "")
                    loginWithAuthCode(data.authCode)
                }
            })
    }

    /**
     * Failures here report ERROR_TOKEN, the same code as a failed code exchange.
     */
    fun refreshAccessToken(refreshToken: String) {
        AccountApi.refreshToken(lifecycleProvider, refreshToken, object : ApiCallback<AccessToken>() {

            override fun onError(e: Throwable?, errType: Int, errMsg: String?) {
                /// token 错误
                view?.onLoginError(ERROR_TOKEN, errType, errMsg)
            }

            override fun onSuccess(apiCode: Int, apiMsg: String?, data: AccessToken) {
                AccountManager.saveToken(AccountToken.fromAccessToken(data))
                fetchUserInfo()
            }
        })
    }

    companion object {

        /**
         * Passed as the first onLoginError argument to name the failing stage: auth, token or
         * user.
         */
        const val ERROR_AUTH = 0
        const val ERROR_TOKEN = 3
        const val ERROR_USER = 4

        const val tag = "登录流程"
    }
}
