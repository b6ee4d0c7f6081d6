/*
 * Puts the given providers' pen names on a wheel and hands the chosen Provider to block when the
 * user confirms.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import app.base.BasePickerDialog
import com.aigestudio.wheelpicker.WheelPicker
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Provider

/**
 * 从我的笔友中选择一位，滚轮上显示笔名，回调选中的笔友
 */
class PenfriendPickerDialog(
    context: Context,
    providers: ArrayList<Provider>,
    block: (provider: Provider) -> Unit
) : BasePickerDialog(
    LayoutInflater.from(context).inflate(R.layout.popwnd_penfriend, null, false)
) {
    init {
        val wheelPicker = contentView.findViewById<WheelPicker>(R.id.wheelPicker)
        // A null pen name shows as an empty row, so labels keep the same indices as providers.
        wheelPicker.data = providers.map { it.penName ?: "" }

        contentView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // 没有笔友时只关闭
            providers.getOrNull(wheelPicker.currentItemPosition)?.let { block.invoke(it) }
            // Dismisses whether or not block ran.
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            // Cancel closes without calling block.
            dismiss()
        }
    }
}
