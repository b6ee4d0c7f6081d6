/*
 * Holds a single list of Banner entries and adds no logic.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Banner

import java.util.ArrayList

data class BannerListWrapper(
    val list: ArrayList<Banner>
)
