/*
 * Lets the user choose between two rows: publicity, which is type 1, and self, which is type 0.
 * Each row shows a check mark when it is selected. The chosen type, 1 by default, goes to the
 * callback on confirm.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.base.BasePickerDialog
import com.calrovik.islangpost.R

class PublicityPopup(context: Context, block: (type: Int) -> kotlin.Unit) : BasePickerDialog(
    LayoutInflater.from(context).inflate(R.layout.popwnd_publicity, null, false)
) {

    /**
     * init does not call updateSelection, so the check marks start out as the layout defines them.
     */
    var selectedType = 1

    init {
        contentView.findViewById<View>(R.id.csiLayoutPublicity).setOnClickListener {
            selectedType = 1
            updateSelection(selectedType)
        }
        contentView.findViewById<View>(R.id.csiLayoutSelf).setOnClickListener {
            selectedType = 0
            updateSelection(selectedType)
        }
        contentView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            block.invoke(selectedType)
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    fun updateSelection(type: Int) {
        // Setting the field here keeps selectedType in step with the check marks when this public
        // method is called from outside.
        selectedType = type
        contentView.findViewById<View>(R.id.ivCheckPublicity).visibility =
            if (type == 1) View.VISIBLE else View.INVISIBLE
        // Type 0 or 1 shows exactly one check mark; any other value hides both.
        contentView.findViewById<View>(R.id.ivCheckSelf).visibility =
            if (type != 0) View.INVISIBLE else View.VISIBLE
    }
}
