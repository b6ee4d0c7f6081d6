/*
 * Three WheelPicker views side by side select the year, month and day. Whenever the year or month
 * changes, fillDays rebuilds the day wheel for that month and keeps the chosen day where it can.
 * Positions map directly to values: year position 0 is firstYear, month position 0 is January and
 * day position 0 is the 1st.
 */
package com.calrovik.islangpost.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.aigestudio.wheelpicker.WheelPicker
import java.util.Calendar
import java.util.Date

/**
 * 年、月、日三个滚轮的日期选择；日的个数随年月变化
 */
class CSWheelDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val firstYear = 1900
    /**
     * Read once when the view is built, so the year range ends at that year.
     */
    private val lastYear = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * Added in declaration order, which gives the left-to-right order year, month, day. This runs
     * before init.
     */
    private val yearWheel = addWheel(context)
    private val monthWheel = addWheel(context)
    private val dayWheel = addWheel(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        yearWheel.data = (firstYear..lastYear).map { "${it}年" }
        monthWheel.data = (1..12).map { "${it}月" }
        yearWheel.setOnItemSelectedListener { _, _, _ -> fillDays() }
        monthWheel.setOnItemSelectedListener { _, _, _ -> fillDays() }
        fillDays()
    }

    private fun addWheel(context: Context): WheelPicker {
        val wheel = WheelPicker(context)
        addView(wheel, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        return wheel
    }

    private val year: Int get() = firstYear + yearWheel.currentItemPosition

    /** 从 0 开始，同 Calendar.MONTH */
    private val month: Int get() = monthWheel.currentItemPosition

    private fun fillDays() {
        val calendar = Calendar.getInstance()
        calendar.clear()
        // The Calendar is cleared first so no leftover fields affect the month. For example, year
        // 2024 with month 1 gives 29 days.
        calendar.set(year, month, 1)
        val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val day = dayWheel.currentItemPosition
        dayWheel.data = (1..days).map { "${it}日" }
        // Clamps the previous day to the new length. If the 31st was selected and the month
        // switches to one with 30 days, the 30th is selected.
        dayWheel.setSelectedItemPosition(minOf(day, days - 1), false)
    }

    /**
     * @param month 从 0 开始，同 Calendar.MONTH
     */
    fun setYearAndMonth(year: Int, month: Int) {
        yearWheel.setSelectedItemPosition(year - firstYear, false)
        monthWheel.setSelectedItemPosition(month, false)
        // Rebuilds the days here as well, so the day wheel matches the new month right away.
        fillDays()
    }

    /** @param day 从 1 开始 */
    fun setSelectedDay(day: Int) {
        dayWheel.setSelectedItemPosition(day - 1, false)
    }

    val currentDate: Date
        get() {
            val calendar = Calendar.getInstance()
            calendar.clear()
            // The time fields stay cleared, so the date is midnight in the default time zone.
            calendar.set(year, month, dayWheel.currentItemPosition + 1)
            return calendar.time
        }
}
