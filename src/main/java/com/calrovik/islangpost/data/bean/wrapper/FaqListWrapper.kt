/*
 * Holds a single list of Faq entries and adds no logic.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Faq

import java.util.ArrayList

data class FaqListWrapper(
    val list: ArrayList<Faq>
)
