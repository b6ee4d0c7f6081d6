/*
 * Wraps an area wheel in a dialog that reports the selected province and city to the callback on
 * confirm. It also reports the area unless cityOnly is set. Cancel only dismisses.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import app.base.BasePickerDialog
import com.aigestudio.wheelpicker.widgets.WheelAreaPicker
import com.calrovik.islangpost.R

class CityPickerDialog(
    context: Context,
    cityOnly: Boolean = true,
    block: (province: String, city: String, area: String) -> Unit
) : BasePickerDialog(
    LayoutInflater.from(context).inflate(R.layout.popwnd_area, null, false)
) {

    init {
        val wheelArea = contentView.findViewById<WheelAreaPicker>(R.id.wheelPicker)
        // cityOnly defaults to true. In that case the area wheel is hidden, and the callback gets
        // an empty string for the area instead of a value read from the hidden wheel.
        if (cityOnly) {
            wheelArea.hideArea()
        }
        contentView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val province = wheelArea.province
            val city = wheelArea.city
            if (cityOnly) {
                block.invoke(province, city, "")
            } else {
                val area = wheelArea.area
                block.invoke(province, city, area)
            }
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }
}
