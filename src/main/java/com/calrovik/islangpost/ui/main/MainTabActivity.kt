/*
 * Hosts the four bottom-bar tabs through MainTabManager, which holds the current tab and each
 * tab's content. This activity wires the bar's clicks, keeps the highlight in step with
 * currentTab, and forwards lifecycle, results and back presses to the manager. After setup it asks
 * the presenter to check for updates, report the app open and fetch totals. Event-bus events then
 * push totals into the profile tab and follow or shield changes into the mellerix tab.
 */
package com.calrovik.islangpost.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.main.HomePresenter
import app.main.MainTabManager
import app.main.MainView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import event.EventSubscriber
import event.FollowChangedEvent
import event.ShieldChangedEvent
import event.TotalEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import subscriber.EventListener

/**
 * 主页：底部栏切换首页、信件、笔友、我的四个页签，各页签的内容在第一次显示时才从 ViewStub 展开。
 */
class MainTabActivity : BaseActivity<MainView, HomePresenter>(), MainView {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MainTabActivity::class.java))
        }
    }

    /**
     * Created in onCreate, and every later callback assumes it exists.
     */
    private lateinit var tabManager: MainTabManager

    /** 底部栏的入口 id 与页签序号 */
    private val bottomTabs = mapOf(
        R.id.tvTabHome to MainTabManager.TAB_HOME,
        R.id.tvTabDiscover to MainTabManager.TAB_DISCOVER,
        R.id.tvTabMellerix to MainTabManager.TAB_MELLERIX,
        R.id.tvTabMine to MainTabManager.TAB_PROFILE
    )

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        tabManager = MainTabManager(this)
        // restoreState 要在 init 之前，init 选中的是 currentTab
        tabManager.restoreState(bundle)
        tabManager.init()
        if (bundle != null) {
            // 重建时 FragmentManager 会恢复首页和我的两个 ViewPager 里的 fragment，它们的容器在
            // ViewStub 里，所以先展开这两个 ViewStub，再重新选中恢复的页签
            tabManager.homeTab.setTabsVisible(true)
            tabManager.profileTab.setStubVisible(true)
            tabManager.selectTab(-1, tabManager.currentTab)
        }
        // A bar view that is not found is skipped, both here and in updateBottomTabs.
        for ((id, index) in bottomTabs) {
            findViewById<View>(id)?.setOnClickListener { onBottomTabClick(index) }
        }
        // Highlights whichever tab init or the restore selected.
        updateBottomTabs()
        presenter.checkVersionUpdate()
        presenter.reportAppOpen()
        presenter.fetchTotal()
    }

    private fun onBottomTabClick(index: Int) {
        // Tapping the tab already shown does not select it again.
        if (index == tabManager.currentTab) {
            // 再点一次首页：展开顶栏并回到列表顶部
            if (index == MainTabManager.TAB_HOME) {
                tabManager.homeTab.getHomeFragment()?.adjustAppBar()
            }
            return
        }
        // The highlight is refreshed only after selectTab has moved currentTab from the old index
        // to the new one.
        tabManager.selectTab(tabManager.currentTab, index)
        updateBottomTabs()
    }

    private fun updateBottomTabs() {
        for ((id, index) in bottomTabs) {
            findViewById<View>(id)?.isSelected = index == tabManager.currentTab
        }
    }

    override fun createEventSubscriber(): EventSubscriber? {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onTotalEvent(event: TotalEvent) {
                // These handlers run on the main thread, so they can update tab views directly.
                tabManager.profileTab.updateCounts(event.total)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onFollowChanged(event: FollowChangedEvent) {
                tabManager.mellerixTab.updateFollowed(event.uid, event.followed)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onShieldChanged(event: ShieldChangedEvent) {
                tabManager.mellerixTab.updateShielded(event.uid, event.shielded)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        tabManager.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This saved state is what restoreState reads back in onCreate.
        tabManager.saveState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        tabManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // super is not called, so the manager alone decides whether back leaves the screen.
        tabManager.onBackPressed()
    }

    override fun onDestroy() {
        // Both tabs are torn down before super.onDestroy runs.
        tabManager.homeTab.onDestroy()
        tabManager.profileTab.onDestroy()
        super.onDestroy()
    }
}
