/*
 * Holds a single list of Comment entries and adds no logic.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Comment

import java.util.ArrayList

data class CommentListWrapper(
    val list: ArrayList<Comment>
)
