/*
 * Switches status-bar text and icons between dark and light by toggling one flag in the decor
 * view's system UI visibility.
 */
package com.calrovik.islangpost.util.qmui

import android.app.Activity
import android.os.Build
import android.view.View

/**
 * 状态栏文字与图标的深浅
 */
object QmuiStatusBarUtil {

    /** 深色文字与图标，用于浅色状态栏 */
    fun setLightMode(activity: Activity) {
        setLightStatusBar(activity, true)
    }

    /** 浅色文字与图标，用于深色状态栏 */
    fun setDarkMode(activity: Activity) {
        setLightStatusBar(activity, false)
    }

    private fun setLightStatusBar(activity: Activity, light: Boolean) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from Android M, so older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (light) {
            // Only this one bit is set or cleared; all other visibility flags are kept.
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
