/*
 * Wraps a list of Provider entries; the list itself may be null.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Provider

data class MellerixListWrapper(
    val list: ArrayList<Provider>? // 笔友
)
