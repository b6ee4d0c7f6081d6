package com.calrovik.islangpost.data.bean.wrapper

import java.util.ArrayList

/** Data class LookForListWrapper
 *
 * @property list ArrayList<String>?
 * @constructor
 */
data class LookForListWrapper(val list: ArrayList<String>?)
