/*
 * Holds two separate non-null TopicTag lists, named hots and records.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.TopicTag

data class TopicTagHotWrapper(
    val hots: ArrayList<TopicTag>,
    val records: ArrayList<TopicTag>
)
