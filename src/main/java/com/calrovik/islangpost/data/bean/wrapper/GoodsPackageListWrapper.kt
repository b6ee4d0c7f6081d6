/*
 * Holds one list of GoodsPackage items as a single value object.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.GoodsPackage

import java.util.ArrayList

data class GoodsPackageListWrapper(val list: ArrayList<GoodsPackage>)
