/*
 * Groups the login page's View type and its open Presenter class under one contract type.
 */
package n8

import app.login.LoginPresenter
import app.login.LoginView

/**
 * 登录页的 View 与 Presenter。
 */
interface LoginContract {

    interface View : LoginView

    open class Presenter : LoginPresenter<View>()
}
