/*
 * Wraps a non-null list of Recruit entries under the field list.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Recruit

data class RecruitListWrapper(
    val list: ArrayList<Recruit>
)
