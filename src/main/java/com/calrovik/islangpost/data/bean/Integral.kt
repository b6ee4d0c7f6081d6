package com.calrovik.islangpost.data.bean

/**
 * 积分明细：说明、时间（毫秒）与本次变动的积分。
 */
data class Integral(var desc: String? = null, var updateTime: Long = 0, var integralTotal: Int = 0)
