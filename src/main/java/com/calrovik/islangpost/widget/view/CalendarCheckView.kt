/*
 * Renders a month as a weekday header row over a 6-by-7 grid, marking days found as keys in a
 * SparseIntArray. setMonth rebuilds all 42 cells and posts a redraw; onDraw indexes every one of
 * them, so setMonth must run before the first draw. Runs of consecutive checked days become a
 * thick bar through their centres capped by circles, and in the current month today's cell shows a
 * fixed label instead of its number.
 */
package com.calrovik.islangpost.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.View
import app.util2.DensityUtils
import com.calrovik.islangpost.R
import java.util.Calendar
import java.util.GregorianCalendar

class CalendarCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Day 0 marks a padding cell before the 1st or after the month's last day.
     */
    class DayCell {
        var day: Int = 0
        var checked: Boolean = false

        fun isCheckedDay(): Boolean {
            return (day > 0 && checked)
        }

    }

    private val rows = 6
    private val columns = 7
    private val cellCount = rows * columns


    private val dates = ArrayList<DayCell>()
    private val weekDayName = arrayOf("日", "一", "二", "三", "四", "五", "六")

    private val normalFontColor = resources.getColor(R.color.color6)
    private val selectedFontColor = resources.getColor(R.color.color1)

    /**
     * -1 when another month is shown, which matches no cell.
     */
    private var todayDay = -1

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var fontMetrics: Paint.FontMetrics

    init {
        textPaint.color = resources.getColor(R.color.color6)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = DensityUtils.dp2px(context, 13f).toFloat()
        fontMetrics = textPaint.fontMetrics
        circlePaint.color = resources.getColor(R.color.color22)
        circlePaint.textAlign = Paint.Align.CENTER
        circlePaint.style = Paint.Style.FILL
        linePaint.color = Color.parseColor("#DEF7F3")
        linePaint.textAlign = Paint.Align.CENTER
        linePaint.style = Paint.Style.STROKE
    }

    private fun getDate(pos: Int): DayCell? {
        if (dates.size > pos) return dates.get(pos)
        return null
    }

    private fun updateToday(calendar: GregorianCalendar) {
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val today = GregorianCalendar()
        val thisYear = today.get(Calendar.YEAR)
        val thisMonth = today.get(Calendar.MONTH)
        if (year == thisYear && month == thisMonth) {
            todayDay = today.get(Calendar.DAY_OF_MONTH)
        } else {
            todayDay = -1
        }
    }

    /**
     * @param gc 当月
     * @param checks 打卡日
     */
    fun setMonth(gc: GregorianCalendar, checks: SparseIntArray) {

        updateToday(gc)

        dates.clear()

        gc.set(Calendar.DAY_OF_MONTH, 1)
        val firstDayofMonth = gc.get(Calendar.DAY_OF_WEEK)
        // Going to the 1st, forward a month and back a day gives the last day, e.g. 30 for April;
        // the caller's calendar is left on that day.
        gc.add(Calendar.MONTH, 1)
        gc.add(Calendar.DAY_OF_MONTH, -1)
        val maxDays = gc.get(Calendar.DAY_OF_MONTH)
        var day = 1
        for (i in 0 until cellCount) {
            val cell = DayCell()
            // DAY_OF_WEEK counts Sunday as 1, matching the header's first column; if the 1st is a
            // Tuesday (3), cells 0 and 1 stay 0 and day 1 lands in cell 2.
            cell.day = if (i < firstDayofMonth - 1 || day > maxDays) {
                0
            } else {
                day++
            }
            // Only key presence counts; the stored values are ignored.
            if (cell.day > 0 && checks.indexOfKey(cell.day) >= 0) {
                cell.checked = true
            }
            dates.add(cell)
        }

        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (width == 0 || height == 0) return

        val w = width
        val h = height

        // One header row plus six grid rows: a 700 px tall view gives rows of 100, header centre
        // at 50 and first grid row at 150.
        val rowHeight = h * 1f / (rows + 1)
        val colWidth = w * 1f / columns
        // A 100 px column gives radius 25 and a stroke of 37.5, i.e. 75% of the circle's diameter.
        val radius = colWidth / 2f * 0.5f
        val lineWidth = radius * 2f * 0.75f

        if (linePaint.strokeWidth != lineWidth) {
            linePaint.strokeWidth = lineWidth
        }

        // ascent is negative, so subtracting this half-sum from a centre y centres the text on it.
        val fontOffset = (fontMetrics.descent + fontMetrics.ascent) / 2

        //Draw Header
        var offsetY = rowHeight / 2f

        textPaint.color = normalFontColor
        for (i in 0 until columns) {
            canvas.drawText(weekDayName[i], i * colWidth + colWidth / 2f, offsetY - fontOffset, textPaint)
        }

        offsetY = offsetY + rowHeight

        //Draw Calendar Cells
        val total = cellCount
        // Cell already reached by a segment from its left neighbour; compared by identity.
        var checkedDay: DayCell? = null
        var i = 0
        while (i < total) {
            val col = i % columns
            if (col == 0) {
                if (i != 0) {
                    offsetY = offsetY + rowHeight
                }
            }
            val cx = col * colWidth + colWidth / 2f
            val cell = dates[i]
            if (cell.day == 0) {
                i ++
                continue
            }
            var text = cell.day.toString()
            if (todayDay == cell.day) {
                text = "今"
            }
            if (cell.checked) {
                if (cell == checkedDay) {
                    // Wrapped run: the previous row's last segment ran past the right edge, so a
                    // half segment from x = 0 leads into this cell.
                    if (col == 0) {
                        canvas.drawLine(0f, offsetY, colWidth / 2, offsetY, linePaint)
                    }
                    val next = getDate(i + 1)
                    // Middle cells get only the bar and accent text; the run's last cell takes the
                    // else branch and is circled.
                    if (next != null && next.isCheckedDay()) {
                        textPaint.color = accentColor
                        canvas.drawLine(cx, offsetY, cx + colWidth, offsetY, linePaint)
                        checkedDay = next
                    } else {
                        textPaint.color = selectedFontColor
                        canvas.drawCircle(cx, offsetY, radius, circlePaint)
                    }
                } else {
                    // Run start or lone checked day: always circled, and linked forward if the
                    // next day is checked.
                    val next = getDate(i + 1)
                    if (next != null && next.isCheckedDay()) {
                        canvas.drawLine(cx, offsetY, cx + colWidth, offsetY, linePaint)
                        checkedDay = next
                    }
                    textPaint.color = selectedFontColor
                    canvas.drawCircle(cx, offsetY, radius, circlePaint)
                }
                canvas.drawText(text, cx, offsetY - fontOffset, textPaint)
                i ++
                continue
            }
            textPaint.color = normalFontColor
            canvas.drawText(text, cx, offsetY - fontOffset, textPaint)
            i ++
        }
    }

    private val accentColor = Color.parseColor("#13B599")

}
