/*
 * Lets the user pick one provider from a list and hands the chosen uid to onSelectListener.
 * DataAdapter keeps the selection in selectedUid, where 0 means nothing is chosen; item clicks
 * update it, and the confirm button reads it. setProviders resets the selection and replaces the
 * data, but does nothing until createCustomView has assigned recyclerView. Back and outside
 * touches are disabled, so the user closes it with the cancel or confirm button.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.util2.AvatarLoader
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.widget.adapter.BaseViewHolder
import com.calrovik.islangpost.widget.dialog.base.BaseDialog

class RecommendDialog(context: Context?, builder: RecommendDialogBuilder) : BaseDialog(context, builder) {
    lateinit var recyclerView: RecyclerView
    /**
     * Called after dismiss() with the selected uid, and only when a provider is selected.
     */
    var onSelectListener: ((uid: Long) -> Unit)? = null

    class RecommendDialogBuilder(context: Context?) : Builder(context) {
        fun build(): RecommendDialog = RecommendDialog(context, this)
    }

    override fun getDialogInterface(): DialogInterface {
        return this
    }

    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun createCustomView(root: View): View {
        val adapter = DataAdapter()
        // Clicking the already selected item does nothing. A different item becomes the single
        // selection, and the whole list rebinds so the previous check mark clears.
        adapter.setOnItemClickListener { v, item ->
            if (item == null) return@setOnItemClickListener
            if (adapter.selectedUid != item.uid) {
                adapter.selectedUid = item.uid
                adapter.notifyDataSetChanged()
            }
        }

        val rootDialog = mInflater.inflate(R.layout.dialog_box_recommend, null, false)
        rootDialog.findViewById<View>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        rootDialog.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            // 0 is the no-selection value, so confirm keeps the dialog open and shows a toast
            // until an item is picked.
            if (adapter.selectedUid == 0L) {
                ToastUtils.show(rootDialog.getContext(), "请选择要投递的对象")
                return@setOnClickListener
            }
            dismiss()
            onSelectListener?.invoke(adapter.selectedUid)
        }

        recyclerView = rootDialog.findViewById(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        return rootDialog
    }

    fun setProviders(penFriends: ArrayList<Provider>?) {
        // Calls made before createCustomView has run are ignored, so those providers are not kept
        // for later.
        if (!::recyclerView.isInitialized) return
        if (recyclerView?.adapter == null) return
        recyclerView?.scrollToPosition(0)
        val adapter = recyclerView?.adapter as DataAdapter
        // Resets the selection, so a new list starts with nothing checked.
        adapter.selectedUid = 0L
        adapter.setData(penFriends)
    }

    override fun show() {
        super.show()
        // Applied again after super.show() as well as in init, so each show leaves the dialog
        // non-cancellable.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    class DataAdapter : BaseRecyclerAdapter<Provider?>() {
        var selectedUid: Long = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendItemHolder {
            return RecommendItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_dialog_remmond_mellerix, parent, false))
        }

        inner class RecommendItemHolder(itemView: View) : BaseViewHolder<Provider?>(itemView) {
            override fun onBindItem(position: Int, item: Provider?) {
                if (item == null) return
                getView<ImageView>(R.id.ivCheck).isSelected = selectedUid == item.uid
                AvatarLoader.load(getView(R.id.ivPortrait), item)
                getView<TextView>(R.id.tvName).text = item.penName
                // Example: address2 "X" and genderStr "Y" give "X | Y"; an empty address gives
                // just "Y".
                val area = item.address2
                val builder = StringBuilder()
                if (area.isNotEmpty()) {
                    builder.append(area)
                    builder.append(" | ")
                }
                builder.append(item.genderStr)
                getView<TextView>(R.id.tvContent).text = builder.toString()
            }
        }
    }
}
