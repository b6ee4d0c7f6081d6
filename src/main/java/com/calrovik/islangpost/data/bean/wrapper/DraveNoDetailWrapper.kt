package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.DraveNo

/**
 * Wraps one non-null DraveNo under the key "draveno".
 */
data class DraveNoDetailWrapper(
    val draveno: DraveNo
)
