/*
 * Offers the twelve zodiac signs in a single wheel and passes the name of the chosen sign to the
 * callback on confirm. Cancel dismisses without calling the callback.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import app.base.BasePickerDialog
import com.aigestudio.wheelpicker.WheelPicker
import com.calrovik.islangpost.R

class ConstellationPickerDialog(
    context: Context,
    block: (constellation: String) -> kotlin.Unit
) : BasePickerDialog(
    LayoutInflater.from(context).inflate(R.layout.popwnd_constellation, null, false)
) {
    init {
        val wheelPicker = contentView.findViewById<WheelPicker>(R.id.wheelPicker)

        val data = arrayListOf<String>(
            "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座",
            "水瓶座", "双鱼座"
        )

        wheelPicker.data = data

        contentView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // The wheel's current position indexes the same list that was given to the wheel, so
            // the string returned is exactly the label shown.
            val constellation = data[wheelPicker.currentItemPosition]
            block.invoke(constellation)
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }
}
