/*
 * setSelected forwards its flag as the isLogin argument of setTabsVisible.
 */
package app.main

/**
 * 首页页签（推荐 / 发现 / 商城）。
 */
interface HomeView : MainTabView {

    fun setTabsVisible(isLogin: Boolean)

    override fun setSelected(selected: Boolean) = setTabsVisible(selected)
}
