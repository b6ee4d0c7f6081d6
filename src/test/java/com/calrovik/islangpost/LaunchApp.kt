/*
 * Walks the app from its launcher intent to whichever screen it settles on, then renders that
 * screen's decor view to a PNG. Native graphics mode is what lets View.draw produce real pixels
 * here.
 */
package com.calrovik.islangpost

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * 不是测试：README 里的启动命令（mvn test -Dtest=LaunchApp）。启动服务端替身，
 * 从桌面图标的 Intent 打开应用，同意隐私政策后跟随页面跳转，打印到达的页面并把屏幕存为 target/screen.png。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp : AppTest() {

    @Test
    fun launch() {
        var activity: Activity = Robolectric.buildActivity(Class.forName(launcherIntent().component!!.className) as Class<Activity>, launcherIntent()).setup().get()
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { clickText(it.window!!.decorView, "同意") }
        while (true) {
            // Idling four seconds lets delayed starts, such as timed transitions, fire. The loop
            // ends the first time an idle period starts no activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            val next = nextStarted(activity) ?: break
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from receiving zero dimensions when the view was
        // never laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Reached: ${activity.javaClass.name}; screen written to ${png.absolutePath}")
    }
}
