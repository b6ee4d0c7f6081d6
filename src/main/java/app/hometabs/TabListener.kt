/*
 * Interface with a single onDestroy hook for home tabs.
 */
package app.hometabs

/**
 * 首页页签随 MainTabActivity 销毁。
 */
interface TabListener {

    fun onDestroy()
}
