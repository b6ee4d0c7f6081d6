package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Letter

/**
 * 捞信结果：status 0 捞到了 letter，1 信池里没有信，2 今天的次数已用完
 */
data class RandomLetterPickUpWrapper(
    val status: Int,
    val letter: Letter?
)
