/*
 * Throttles taps with one timestamp shared by every listener built here and by the View extensions
 * that call isIntervalElapsed. A tap passed on any throttled view therefore blocks taps on all the
 * others until the interval ends.
 */
package com.calrovik.islangpost.util

import android.view.View

object ClickThrottle {

    private var lastClickTime = 0L

    const val DEFAULT_INTERVAL = 250

    @JvmOverloads
    fun isIntervalElapsed(interval: Int = DEFAULT_INTERVAL): Boolean {
        val currentTime = System.currentTimeMillis()
        // The gap must exceed the interval strictly. With the default 250 ms and a last tap at
        // 1000, a tap at 1250 is dropped, while one at 1251 passes and becomes the new reference.
        // Taking the absolute value means a clock that jumps backward is compared by size too.
        return if (Math.abs(currentTime - lastClickTime) > interval) {
            lastClickTime = currentTime
            true
        } else {
            false
        }
    }

    @JvmOverloads
    fun setClickListeners(
        vararg views: View?,
        interval: Int = DEFAULT_INTERVAL,
        lis: (View) -> Unit
    ) {
        val listener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isIntervalElapsed(interval)) {
                    lis(v)
                }
            }
        }
        views.forEach { it?.setOnClickListener(listener) }
    }

    @JvmOverloads
    fun setDefaultClickListeners(vararg views: View?, lis: (View) -> Unit) {
        val listener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isIntervalElapsed(DEFAULT_INTERVAL)) {
                    lis(v)
                }
            }
        }
        views.forEach { it?.setOnClickListener(listener) }
    }

    /**
     * A click listener that passes a tap on only when the shared interval has elapsed.
     */
    class ThrottledClickListener(private val interval: Int, private val lis: (View) -> Unit) : View.OnClickListener {
        override fun onClick(v: View) {
            if (isIntervalElapsed(interval)) {
                lis(v)
            }
        }
    }

    @Suppress("unused")
    fun setLastClickTime(time: Long) {
        // Setting 0 lets the next check pass, since the current time is then far beyond any
        // interval.
        lastClickTime = time
    }

    @Suppress("unused")
    @JvmOverloads
    fun isValidClick(): Boolean {
        return isIntervalElapsed()
    }
}
