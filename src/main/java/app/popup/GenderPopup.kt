/*
 * Uses the same layout and flow as GenderPickerDialog but adds a third entry, 不限. The chosen label
 * goes to the callback on confirm, and cancel only dismisses.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import app.base.BasePickerDialog
import com.aigestudio.wheelpicker.WheelPicker
import com.calrovik.islangpost.R

class GenderPopup(
    context: Context,
    block: (gender: String) -> kotlin.Unit
) : BasePickerDialog(
    LayoutInflater.from(context).inflate(R.layout.popwnd_gender, null, false)
) {
    init {
        val wheelPicker = contentView.findViewById<WheelPicker>(R.id.wheelPicker)

        val data = arrayListOf<String>("男", "女", "不限")

        wheelPicker.data = data

        contentView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Position 2 yields 不限, so callers receive one of three literal strings.
            val gender = data[wheelPicker.currentItemPosition]
            block.invoke(gender)
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }
}
