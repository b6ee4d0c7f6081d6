package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Label

import java.util.ArrayList

/** Data class LabelWrapper
 *
 * @property list ArrayList<Label>
 * @constructor
 */
data class LabelWrapper(val list: ArrayList<Label>)
