/*
 * Screen for writing a comment on one tree-hole entry. start() packs the entry id into the
 * launching Intent, and onCreate reads it back into draveNoId, wires the back and submit buttons,
 * then registers the text box. Submitting trims the text, rejects an empty result with a toast,
 * reads the anonymity switch as 1 or 0 and passes the id, text and flag to the presenter. Of the
 * DraveNoCommentView callbacks, onError and onSuccess both toast the message, only onSuccess
 * closes the screen, and showLoading shows or hides the dialog.
 */
package com.calrovik.islangpost.ui.draveno.comment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import ka.DraveNoCommentPresenter
import ka.DraveNoCommentView

/**
 * 树洞-创建评论界面
 */
class DraveNoCreateCommentActivity : BaseActivity<DraveNoCommentView, DraveNoCommentPresenter>(), DraveNoCommentView {

    // 编辑文本框

    private var contentEditText: EditText? = null

    /**
     * Id of the entry being commented on; 0 until onCreate reads it, and it stays 0 when the
     * Intent carries no id.
     */
    private var draveNoId: Long = 0

    /**
     * Backing list returned by getTouchIgnoreViews; it starts empty and holds only the text box
     * once registerEditText runs.
     */
    private val focusViews = ArrayList<View>()

    override fun getTouchIgnoreViews(): ArrayList<View> {
        return focusViews
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tree_hole_create_comment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the buttons are wired, since onSubmitClicked sends this id to the presenter.
        draveNoId = getDraveNoId(this)
        initView()
        // Runs after initView because it dereferences contentEditText with !!, and that field is
        // null until findViewById assigns it.
        registerEditText()
    }

    /**
     * 注册需要特殊处理的编辑文本框
     */
    private fun registerEditText() {
        getTouchIgnoreViews().add(contentEditText!!)
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onCloseClicked(this, it) }
        findViewById<TextView>(R.id.tvCreate).setOnClickListener { onSubmitClicked(this, it) }
        contentEditText = findViewById(R.id.etContent)
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        ToastUtils.show(this, errorMessage)
    }

    override fun onSuccess(successCode: Int, msg: String?) {
        ToastUtils.show(this, msg)
        finish()
    }

    override fun showLoading(show: Boolean) {
        if (show) showDialog() else dismissDialog()
    }

    companion object Navigator {

        /**
         * Bundle 键值
         */
        private const val TREE_HOLE_ID_KEY = "draveNo_id"

        fun start(context: Context, draveNoId: Long) {
            val bundle = Bundle().apply {
                putLong(TREE_HOLE_ID_KEY, draveNoId)
            }
            val intent = Intent(context, DraveNoCreateCommentActivity::class.java).apply {
                putExtras(bundle)
            }
            context.startActivity(intent)
        }

        fun getDraveNoId(activity: Activity): Long {
            // getLong yields 0 for a missing key and the elvis covers a missing Intent or extras,
            // so 0L means no id was passed; e.g. start(ctx, 42) makes this return 42.
            return activity.intent?.extras?.getLong(TREE_HOLE_ID_KEY) ?: 0L
        }

        private fun onCloseClicked(activity: DraveNoCreateCommentActivity, v: View) {
            activity.finish()
        }

        private fun onSubmitClicked(activity: DraveNoCreateCommentActivity, v: View) {
            // Leading and trailing whitespace is dropped, so text of only spaces becomes "" and is
            // rejected below.
            val content = activity.contentEditText?.text?.trim().toString()
            if (content.isEmpty()) {
                ToastUtils.show(activity, "内容不能为空！")
                return
            }

            // The switch state is sent as an int flag: checked gives 1, unchecked gives 0.
            val isAnonymity = if (activity.findViewById<SwitchCompat>(R.id.switchAnonymity).isChecked) 1 else 0
            activity.presenter?.createComment(activity.draveNoId, content, isAnonymity)
        }

    }

}
