package app.ui.mine

import app.mvp.MvpView

/**
 * "信息"页，只显示传入的用户资料。
 */
interface MineInfoView : MvpView
