/*
 * Measures and clears the app's internal and external cache folders, and formats byte counts for
 * display. getCacheSizeText sums calculateFolderSize over both folders, then passes the total to
 * formatSize. The external folder is counted only while external storage is mounted. clearCache
 * walks the same folders with deleteRecursive.
 */
package com.calrovik.islangpost.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

object CacheManager {

    /**
     * Deletes children depth first and stops at the first failure, returning false without
     * deleting the rest or the folder itself.
     */
    private fun deleteRecursive(file: File?): Boolean {
        if (file?.isDirectory == true) {
            for (child in file.list()!!) {
                val success = deleteRecursive(File(file, child))
                if (!success) {
                    return false
                }
            }
        }
        return file!!.delete()
    }

    fun clearCache(context: Context): Boolean {
        deleteRecursive(context.cacheDir)
        // The result comes from the external folder, or is true when no external storage is
        // mounted.
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteRecursive(context.externalCacheDir)
        } else {
            true
        }
    }

    @Throws(Exception::class)
    fun calculateFolderSize(file: File?): Long {
        var size: Long = 0
        // Any exception, such as a folder that cannot be listed, is printed, and the size summed
        // so far is returned, so an unreadable folder counts as 0.
        try {
            for (child in file!!.listFiles()!!) {
                size += if (child.isDirectory) calculateFolderSize(child) else child.length()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    fun formatSize(size: Double): String {
        val kiloByte = size / 1024
        // Below 1024 bytes the text is 0K. For example, 1536 bytes gives 1.5 KB, rounded half up
        // to two places as 1.50K.
        if (kiloByte < 1) return "0K"
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            return BigDecimal(kiloByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "K"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            return BigDecimal(megaByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "M"
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            return BigDecimal(gigaByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "GB"
        }
        return BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + "TB"
    }

    @Throws(Exception::class)
    fun getCacheSizeText(context: Context): String {
        var totalCacheSize = calculateFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            totalCacheSize += calculateFolderSize(context.externalCacheDir)
        }
        return formatSize(totalCacheSize.toDouble())
    }
}
