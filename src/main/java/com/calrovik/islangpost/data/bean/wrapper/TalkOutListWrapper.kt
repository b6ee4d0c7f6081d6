/*
 * Holds a non-null list whose every element is itself a list of strings.
 */
package com.calrovik.islangpost.data.bean.wrapper

data class TalkOutListWrapper(
    val list: ArrayList<ArrayList<String>>
)
