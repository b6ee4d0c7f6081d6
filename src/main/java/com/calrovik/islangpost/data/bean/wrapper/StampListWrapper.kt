/*
 * Wraps a non-null list of Goods entries under the field list.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Goods

data class StampListWrapper(
    val list: ArrayList<Goods>
)
