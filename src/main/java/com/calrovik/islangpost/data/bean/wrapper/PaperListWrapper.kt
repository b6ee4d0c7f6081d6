/*
 * Holds one mutable ArrayList of Goods items as a single value.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Goods

import java.util.ArrayList

data class PaperListWrapper(val list: ArrayList<Goods>)
