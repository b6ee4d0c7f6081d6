/*
 * Maps tab selection to stub visibility, and maps every resume to refreshData.
 */
package main

import app.main.MainTabView

/**
 * "我的"页签；每次回到首页时重新显示用户资料。
 */
interface MainTabPage : MainTabView {

    fun refreshData()

    fun setStubVisible(visible: Boolean)

    override fun setSelected(selected: Boolean) = setStubVisible(selected)

    override fun onResume() = refreshData()
}
