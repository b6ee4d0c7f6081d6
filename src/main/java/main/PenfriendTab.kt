/*
 * Selecting the tab shows the stub and calls onTabShown; deselecting it only hides the stub.
 */
package main

import app.main.MainTabView

/**
 * 笔友页签。
 */
interface PenfriendTab : MainTabView {

    fun setStubVisible(show: Boolean)

    fun onTabShown()

    override fun setSelected(selected: Boolean) {
        setStubVisible(selected)
        if (selected) onTabShown()
    }
}
