/*
 * A FlexboxLayout that is set to wrap when created, so children flow onto new lines instead of
 * being squeezed into one row.
 */
package com.calrovik.islangpost.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/**
 * 流式布局：子 View 从左到右排列，一行放不下时换行；子 View 的外边距参与排列
 */
class AutoLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FlexboxLayout(context, attrs) {

    init {
        flexWrap = FlexWrap.WRAP
    }
}
