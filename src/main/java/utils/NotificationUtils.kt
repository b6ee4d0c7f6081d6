/*
 * Checks whether notifications can reach the user and, if not, can offer a dialog that leads to
 * this app's notification settings. isNotificationEnabled and showNotificationGuide are
 * independent of each other. The caller decides when to show the guide.
 */
package utils

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationManagerCompat

object NotificationUtils {

    /**
     * 应用的通知是否打开；Android 8 起，名为 channelName 的通知渠道被关闭也算未打开
     */
    fun isNotificationEnabled(context: Context, channelName: String): Boolean {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            // Channels are matched by display name, not by id; if none matches, only the app-wide
            // switch counts.
            val channel = manager?.notificationChannels?.firstOrNull { it.name == channelName }
            if (channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE) {
                return false
            }
        }
        return true
    }

    /**
     * 提示打开通知，确认后进入本应用的通知设置页
     */
    fun showNotificationGuide(context: Context, appName: String, @DrawableRes icon: Int) {
        AlertDialog.Builder(context)
            .setIcon(icon)
            .setTitle(appName)
            .setMessage("打开通知，才能及时收到笔友的来信")
            .setNegativeButton("暂不", null)
            .setPositiveButton("去打开") { dialog, _ ->
                dialog.dismiss()
                context.startActivity(settingsIntent(context))
            }
            .show()
    }

    private fun settingsIntent(context: Context): Intent {
        // From Android 8 the app's notification settings page opens with the package passed as an
        // extra; older versions open the app details page addressed by a package URI.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        }
    }
}
