/*
 * Carries one notice count as a non-null Int.
 */
package com.calrovik.islangpost.data.bean.wrapper

data class NoticeNumWrapper(val noticeNum: Int)
