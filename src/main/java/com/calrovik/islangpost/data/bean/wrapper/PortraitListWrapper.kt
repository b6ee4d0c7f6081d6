/*
 * Wraps a list of Portrait entries; the list itself may be null.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Portrait

data class PortraitListWrapper(
    val list: ArrayList<Portrait>?
)
