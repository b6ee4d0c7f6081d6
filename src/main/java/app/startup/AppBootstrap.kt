/*
 * Sets up process-wide state at startup and clears the signed-in session on logout. init sets the
 * debug flag from the app's debuggable manifest flag before enableStrictMode reads it. It then
 * initializes MMKV and installs CrashHandler as the default uncaught-exception handler.
 * forceLogout clears account and data state, then either restarts at login or broadcasts a
 * LogoutEvent.
 */
package app.startup

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.StrictMode
import app.account.DataController
import app.event.LogoutEvent
import app.util2.LogUtil
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.account.AccountManager
import com.calrovik.islangpost.ui.login.LoginActivity
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

class AppBootstrap {

	companion object Setup {

		fun init(context: Context) {
			LogUtil.isDebug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
			val path = MMKV.initialize(context)
			LogUtil.log("MMKV ", " mmkv 初始化路径: $path")

			enableStrictMode()

			installCrashHandler()
		}

		/**
		 * StrictMode模式，仅在Debug模式下启用
		 */
		private fun enableStrictMode() {
			if (!LogUtil.isDebug) return

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				StrictMode.setVmPolicy(
					StrictMode.VmPolicy.Builder().build()
				)
			}
		}

		/**
		 * 异常捕获
		 */
		private fun installCrashHandler() {
			Thread.setDefaultUncaughtExceptionHandler(CrashHandler())
		}

		fun forceLogout(context: Context, code: Int) {
			AccountManager.clear()
			DataController.clear()
			// From an Activity, login opens directly and code goes unused; any other Context only
			// posts LogoutEvent(code) for a listener to handle.
			if (context is Activity) {
				context.finish()
				LoginActivity.startClearTask(context)
				context.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit)
			} else {
				EventBus.getDefault().post(LogoutEvent(code))
			}
		}

		fun logout(context: Context, code: Int) = forceLogout(context, code)
	}
}
