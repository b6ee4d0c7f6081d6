/*
 * Parcelable check-in snapshot whose fields all default to zero, so CheckDay() needs no arguments.
 */
package com.calrovik.islangpost.data.bean.wrapper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckDay(
    var timestamp: Long = 0,  // 签到日，秒时间戳
    var integralTotal: Int = 0,  // 积分总数
    var continueCheckTotal: Int = 0  // 连续签到天数
) : Parcelable
