/*
 * Tracks whether any activity of the app is visible by counting started activities through
 * lifecycle callbacks, which install registers on construction. The first start turns foreground
 * on and stamps the time. When the count falls back to zero, foreground turns off and the same
 * field is overwritten with the elapsed foreground time.
 */
package app.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 应用前后台切换监听
 */
class ForegroundTracker private constructor(application: Application) : Application.ActivityLifecycleCallbacks {

	private var startedCount = 0

	private var foreground = false

	// 进入前台的时间，切到后台后存放本次前台停留时长
	private var foregroundStartTime: Long = 0

	private var createState = STATE_UNSET

	init {
		application.registerActivityLifecycleCallbacks(this)
	}

	fun isForeground(): Boolean {
		return foreground
	}

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		if (createState == STATE_UNSET) {
			createState = STATE_CREATED
		}
	}

	override fun onActivityStarted(activity: Activity) {
		startedCount++
		if (!foreground) {
			foreground = true
			foregroundStartTime = System.currentTimeMillis()
		}
	}

	override fun onActivityResumed(activity: Activity) {
	}

	override fun onActivityPaused(activity: Activity) {
	}

	override fun onActivityStopped(activity: Activity) {
		// Clamped so that a stop without a matching start keeps the count at zero rather than
		// negative.
		startedCount = maxOf(0, startedCount - 1)
		if (startedCount == 0) {
			foreground = false
			// The field now holds a duration, not a timestamp: started at 1000 ms and stopped at
			// 5000 ms leaves 4000.
			foregroundStartTime = System.currentTimeMillis() - foregroundStartTime
		}
	}

	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
	}

	override fun onActivityDestroyed(activity: Activity) {
	}

	companion object {

		private const val TAG = "AppLifecycleCallback"

		private const val STATE_UNSET = -1

		private const val STATE_CREATED = 0

		fun install(application: Application): ForegroundTracker {
			return ForegroundTracker(application)
		}
	}
}
