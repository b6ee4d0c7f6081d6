package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.DraveNo
import java.util.ArrayList

/**
 * Wraps a list of DraveNo items in one object whose single field is named list.
 */
data class DraveNoListWrapper(
    val list: ArrayList<DraveNo>
)
