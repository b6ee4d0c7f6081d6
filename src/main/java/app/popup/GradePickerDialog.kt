package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import app.base.BasePickerDialog
import com.aigestudio.wheelpicker.WheelPicker
import com.calrovik.islangpost.R
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * 年级（入学年份）选择：近 10 年到今年，默认选中今年，回调选中的年份
 */
class GradePickerDialog(
    context: Context,
    block: (year: Int) -> Unit
) : BasePickerDialog(
    LayoutInflater.from(context).inflate(R.layout.popwnd_grade, null, false)
) {
    /**
     * Wires the wheel and both buttons once, when the dialog is built.
     */
    init {
        val wheelPicker = contentView.findViewById<WheelPicker>(R.id.wheelPicker)
        val thisYear = GregorianCalendar().get(Calendar.YEAR)
        // If this year is Y, the range is Y-10 through Y inclusive: 11 entries, oldest first.
        val years = (thisYear - 10..thisYear).toList()
        wheelPicker.data = years.map { "${it}级" }
        // Index size-1, here 10, is the current year because the list runs oldest first.
        wheelPicker.setSelectedItemPosition(years.size - 1, false)

        contentView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Labels and years share indices, so the wheel position maps straight back to the
            // numeric year.
            block.invoke(years[wheelPicker.currentItemPosition])
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }
}
