package com.calrovik.islangpost.data.bean

/**
 * 发现页轮播图：type 1、2 打开招募，其它打开详情网页。
 */
data class Banner(var id: Long = 0, var type: Int = 0, var newCover: Image? = null)
