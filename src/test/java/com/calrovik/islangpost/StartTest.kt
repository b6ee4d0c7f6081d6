/*
 * Checks the first-run privacy consent on the splash screen and where the splash leads. Agreeing
 * stores the first_privacy key and, after the splash delay, opens login. With the key already
 * present no dialog appears, and declining finishes the splash without storing the key or starting
 * anything.
 */
package com.calrovik.islangpost

import android.os.Looper
import com.calrovik.islangpost.ui.login.LoginActivity
import com.calrovik.islangpost.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import storage.MmkvStore
import java.time.Duration

/**
 * 启动：首次打开先同意隐私政策，再到登录页；再次打开不再弹出；不同意则关闭启动页。
 */
class StartTest : AppTest() {

    /**
     * Builds the splash with the launcher intent and runs it through setup, so any consent dialog
     * is already showing on return.
     */
    private fun startFromLauncher() = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup()

    /**
     * Advances the main looper 100 ms past SPLASH_DURATION_MS so the delayed move to login has
     * run.
     */
    private fun afterSplash() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DURATION_MS + 100L))

    @Test
    fun firstLaunchAsksPrivacyThenOpensLogin() {
        val splash = startFromLauncher().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        clickText(dialog.window!!.decorView, "同意")
        assertFalse(dialog.isShowing)
        assertTrue(MmkvStore.containsKey("first_privacy"))

        afterSplash()
        assertEquals(LoginActivity::class.java.name, nextStarted(splash)!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun secondLaunchSkipsPrivacy() {
        // Storing the key beforehand is what marks consent as already given.
        MmkvStore.putBoolean("first_privacy", true)
        val splash = startFromLauncher().get()
        assertNull(ShadowDialog.getLatestDialog())

        afterSplash()
        assertEquals(LoginActivity::class.java.name, nextStarted(splash)!!.component!!.className)
    }

    @Test
    fun declineClosesSplash() {
        val splash = startFromLauncher().get()
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "暂不使用")

        assertTrue(splash.isFinishing)
        assertFalse(MmkvStore.containsKey("first_privacy"))
        assertNull(nextStarted(splash))
    }
}
