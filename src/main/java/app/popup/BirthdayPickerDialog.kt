/*
 * Opens a date wheel preset to the given birthday and hands the picked date to the callback on
 * confirm. Cancel closes the dialog without calling the callback.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import app.base.BasePickerDialog
import com.calrovik.islangpost.R
import com.calrovik.islangpost.widget.CSWheelDatePicker
import java.util.Calendar
import java.util.Date

class BirthdayPickerDialog(
    context: Context,
    birthday: Date,
    block: (birthday: Date) -> kotlin.Unit
) : BasePickerDialog(
    LayoutInflater.from(context).inflate(R.layout.popwnd_birthday, null, false)
) {
    init {
        val wheelPicker = contentView.findViewById<CSWheelDatePicker>(R.id.wheelPicker)

        val calendar = Calendar.getInstance()
        calendar.time = birthday
        // Calendar.MONTH is zero-based, with January as 0, and it is passed through unconverted.
        // Year and month are set first, and the day is selected afterwards.
        wheelPicker.setYearAndMonth(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH]
        )
        wheelPicker.setSelectedDay(calendar[Calendar.DAY_OF_MONTH])

        contentView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val currentDate = wheelPicker.currentDate
            block.invoke(currentDate)
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }
}
