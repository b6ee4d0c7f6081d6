package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Notice

import java.util.ArrayList

/** Data class NoticeListWrapper
 *
 * @property list ArrayList<Notice>
 * @constructor
 */
data class NoticeListWrapper(val list: ArrayList<Notice>)
