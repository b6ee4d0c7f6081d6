/*
 * Holds one list of Order entries as a single value object.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Order

import java.util.ArrayList

data class OrderListWrapper(val list: ArrayList<Order>)
