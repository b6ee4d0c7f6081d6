/*
 * Owns the four tab views of MainTabActivity, tracks which one is current, forwards activity
 * callbacks to all of them and handles press-twice-to-exit. Tabs live in a list whose positions
 * are the TAB_ constants, so init must run before any getter. restoreState should run before init
 * so that the restored index is the one selected.
 */
package app.main

import android.content.Intent
import android.os.Bundle
import app.discover.DiscoverTabView
import app.home.HomeTabView
import app.util2.ToastUtils
import com.calrovik.islangpost.ui.main.MainTabActivity
import com.calrovik.islangpost.ui.main.mellerix.MellerixView
import mine.MinePage

class MainTabManager(private val activity: MainTabActivity) {

    companion object {
        const val TAB_HOME = 0
        const val TAB_DISCOVER = 1
        const val TAB_MELLERIX = 2
        const val TAB_PROFILE = 3

        const val TAB_INDEX_KEY = "extra.bundle.tabindex"
    }

    /**
     * The order must match TAB_HOME through TAB_PROFILE; the typed getters cast by position and
     * fail while the list is empty.
     */
    private val tabs = ArrayList<MainTabView>()
    val homeTab: HomeTabView
        get() = tabs[TAB_HOME] as HomeTabView
    val discoverTab: DiscoverTabView
        get() = tabs[TAB_DISCOVER] as DiscoverTabView
    val mellerixTab: MellerixView
        get() = tabs[TAB_MELLERIX] as MellerixView
    val profileTab: MinePage
        get() = tabs[TAB_PROFILE] as MinePage

    var currentTab: Int = 0
        private set

    private fun updateTabSelection(index: Int) {
        tabs[index].setSelected(currentTab == index)
    }

    private var lastBackPressTime: Long = 0
    fun onBackPressed() {
        // A press more than 1000 ms after the last one only shows a toast. For example, presses at
        // 5000 and 5600 ms differ by 600, so the second leaves the app, moving the task back or
        // finishing the activity if that fails.
        if (System.currentTimeMillis() - lastBackPressTime > 1000) {
            ToastUtils.show(activity, "再按一次退出")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            if (!activity.moveTaskToBack(true)) {
                activity.finish()
            }
            // Reset so the first press after leaving shows the toast again.
            lastBackPressTime = 0
        }
    }

    fun init() {
        if (tabs.isEmpty()) {
            tabs.add(HomeTabView(activity))
            tabs.add(DiscoverTabView(activity))
            tabs.add(MellerixView(activity))
            tabs.add(MinePage(activity))
        }
        selectTab(-1, currentTab)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (tab in tabs) {
            tab.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun onResume() {
        for (tab in tabs) {
            tab.onResume()
        }
    }

    fun restoreState(savedInstanceState: Bundle?) {
        currentTab = if (savedInstanceState != null) {
            savedInstanceState.getInt(TAB_INDEX_KEY, TAB_HOME)
        } else {
            TAB_HOME
        }
    }


    fun saveState(outState: Bundle?) {
        if (outState != null) {
            outState.putInt(TAB_INDEX_KEY, currentTab)
        }
    }

    /**
     * All four tabs are updated, so the tab at next is selected and the others are deselected.
     */
    fun selectTab(prev: Int, next: Int) {
        currentTab = next
        updateTabSelection(TAB_HOME)
        updateTabSelection(TAB_DISCOVER)
        updateTabSelection(TAB_MELLERIX)
        updateTabSelection(TAB_PROFILE)
    }
}
