package app.main

import app.mvp.MvpView

/**
 * 首页（MainTabActivity）的 View；HomePresenter 只判断 view 是否存在，不调用它的方法。
 */
interface MainView : MvpView
