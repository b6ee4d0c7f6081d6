/*
 * Parcelable update-check record whose fields all have defaults, so a bare UpdateVersion() reports
 * updateType 0, meaning NO_UPDATE, on channel 1.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * fun: 更新信息
 */
@Parcelize
data class UpdateVersion(
    var updateType: Int = 0,
    var channel: Int = 1, // 1 测试，2 发布
    var versionName: String? = null,
    var versionNo: String? = null,  // 带点号的版本数
    var title: String? = null,
    var content: String? = null,  // \n 换行
    var downloadPage: String? = null
) : Parcelable {

    /**
     * Allowed values of updateType; the constructor default 0 equals NO_UPDATE.
     */
    companion object {
        const val NO_UPDATE = 0
        const val GUIDE_UPDATE = 1
        const val FORCE_UPDATE = 2
    }
}
