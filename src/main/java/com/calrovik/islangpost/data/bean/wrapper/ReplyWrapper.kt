/*
 * Wraps a non-null list of Reply entries under the field list.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Reply

data class ReplyWrapper(
    val list: ArrayList<Reply>
)
