/*
 * Wraps a non-null list of TopicTag entries under the field list.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.TopicTag

data class TopicTagListWrapper(
        val list: ArrayList<TopicTag>
)
