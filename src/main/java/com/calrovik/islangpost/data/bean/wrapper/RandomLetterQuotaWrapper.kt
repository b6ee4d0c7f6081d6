package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.RandomLetterQuota

/**
 * 今天随机寄信、捞信的次数
 */
data class RandomLetterQuotaWrapper(
    val quotaStatistics: RandomLetterQuota?
)
