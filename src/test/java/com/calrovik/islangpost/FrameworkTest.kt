/*
 * Checks shared building blocks on their own. It covers PagingHelper's page and in-flight request
 * bookkeeping, EventBus delivery to FutureMailActivity across its lifecycle, and how
 * ContainLoadStateFrameLayout swaps a state view in and out over its content. Each test builds its
 * object directly and makes no server calls.
 */
package com.calrovik.islangpost

import android.view.View
import android.widget.TextView
import app.util2.PagingHelper
import com.calrovik.islangpost.ui.letter.future_mail.FutureMailActivity
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.load.LoadStateView
import event.ClosePageEvent
import net.RequestHandle
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * 框架的规则：分页与是否还有下一页、事件只送到活着的页面、加载状态的切换与重试。
 */
class FrameworkTest : AppTest() {

    @Test
    fun pagingKnowsWhenThereIsMoreAndWhenALoadIsRunning() {
        val paging = PagingHelper()
        // A full page of 20 items on page 0 means more may follow.
        paging.update(List(20) { it }, 0)
        assertTrue(paging.hasMore())

        // While an attached request is unfinished, canLoad refuses; finishLoad releases it.
        paging.attachRequest(object : RequestHandle {
            override fun cancel() {}
            override fun isCanceled() = false
        })
        assertFalse(paging.canLoad(2, true))
        paging.finishLoad()
        assertTrue(paging.canLoad(2, true))

        // A short page of 3 items on page 1 ends paging: page 2 is refused, while page 1 can still
        // be loaded again.
        paging.update(List(3) { it }, 1)
        assertEquals(1, paging.currentPage)
        assertFalse(paging.hasMore())
        assertFalse(paging.canLoad(2, true))
        assertTrue(paging.canLoad(1, true))
    }

    @Test
    fun eventsReachAScreenOnlyWhileItLives() {
        val gone = launch(FutureMailActivity::class.java)
        val live = launch(FutureMailActivity::class.java)
        // The first screen is destroyed before the post, so it must not receive the event.
        gone.pause().stop().destroy()
        EventBus.getDefault().post(ClosePageEvent(0))
        assertTrue(live.get().isFinishing)
        assertFalse(gone.get().isFinishing)
        live.pause().stop().destroy()
        // Once both screens are destroyed, no subscriber for ClosePageEvent remains.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(ClosePageEvent::class.java))
    }

    @Test
    fun loadStatesReplaceTheContentAndRetryReportsTheState() {
        val layout = ContainLoadStateFrameLayout(RuntimeEnvironment.getApplication())
        val content = TextView(layout.context)
        layout.addView(content)
        var reloaded: LoadStateView.LoadState? = null
        layout.setReloadListener { reloaded = it }

        layout.showLoading()
        // Loading hides the content and adds one state view beside it.
        assertEquals(View.GONE, content.visibility)
        assertEquals(2, layout.childCount)

        layout.showNetworkError()
        // Switching to the error state reuses that state view, so the child count stays 2.
        assertEquals(2, layout.childCount)
        layout.findViewById<View>(R.id.reloadView).performClick()
        assertEquals(LoadStateView.LoadState.NETWORK_ERROR, reloaded)

        layout.showContent()
        // showContent makes the content visible again and removes the state view.
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(1, layout.childCount)
    }
}
