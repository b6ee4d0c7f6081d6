/*
 * Holds one list of Integral entries, and data class equality compares the list contents element
 * by element.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Integral

import java.util.ArrayList

data class IntegralWrapper(val list: ArrayList<Integral>)
