/*
 * Adds View extensions that set a click listener passing taps on only when ClickThrottle's shared
 * interval, 250 ms by default, has elapsed since the last accepted tap on any throttled view.
 */
package com.calrovik.islangpost.util

import android.view.View

@JvmOverloads
fun View.setThrottledClickListener(
    interval: Int = ClickThrottle.DEFAULT_INTERVAL,
    lis: (View) -> Unit
) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.isIntervalElapsed(interval)) {
                lis(v)
            }
        }
    })
}

@JvmOverloads
fun View.setDefaultThrottledClickListener(
    lis: (View) -> Unit
) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.isIntervalElapsed()) {
                lis(v)
            }
        }
    })
}
