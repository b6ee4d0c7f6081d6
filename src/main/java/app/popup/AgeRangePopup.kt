/*
 * Shows two wheels of ages 1 to 99, one for the lower bound and one for the upper bound of an age
 * range. On confirm it passes the chosen pair to the callback. A range whose start is above its
 * end is refused with a toast, and the dialog stays open.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import app.base.BasePickerDialog
import app.util2.ToastUtils
import com.aigestudio.wheelpicker.WheelPicker
import com.calrovik.islangpost.R

/**
 * 年龄段组件
 */
class AgeRangePopup(context: Context, block: (min: Int, max: Int) -> kotlin.Unit) :
    BasePickerDialog(
        LayoutInflater.from(context).inflate(R.layout.popwnd_age_range, null, false)
    ) {

    init {
        val wheelPicker1 = contentView.findViewById<WheelPicker>(R.id.wheelPicker1)
        val wheelPicker2 = contentView.findViewById<WheelPicker>(R.id.wheelPicker2)

        val data1 = arrayListOf<Int>()
        val data2 = arrayListOf<Int>()
        for (index in 1..99) {
            data1.add(index)
            data2.add(index)
        }

        wheelPicker1.data = data1
        // Positions are zero-based indices into the 1..99 list, so index 16 preselects age 17 and
        // index 29 preselects age 30.
        wheelPicker1.setSelectedItemPosition(16, false)
        wheelPicker2.data = data2
        wheelPicker2.setSelectedItemPosition(29, false)

        contentView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val min = data1[wheelPicker1.currentItemPosition]
            val max = data2[wheelPicker2.currentItemPosition]

            // Equal values pass this check, so a single-age range such as 25 to 25 is accepted.
            if (min > max) {
                ToastUtils.show(contentView.context, "起始不能大于结束")
                return@setOnClickListener
            }

            block.invoke(min, max)
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }
}
