/*
 * Holder for one field, list, whose entries are Int lists.
 */
package com.calrovik.islangpost.data.bean.wrapper

import java.util.ArrayList

data class CheckListWrapper(
    val list: ArrayList<ArrayList<Int>>
)
