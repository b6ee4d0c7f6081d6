/*
 * Shows a report screen that reads what is being reported from the launch intent, offers twelve
 * fixed category labels as tappable tiles, and sends the chosen category and typed text to the
 * presenter. The companion builds the intent, and onCreate reads it back before building the
 * views. A tile tap stores its label in selectedType and then re-marks every tile, so exactly one
 * tile shows as selected. Submitting is blocked until a category is chosen, and a successful
 * report closes the screen.
 */
package com.calrovik.islangpost.ui.report

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util2.DensityUtils
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.widget.AutoLinearLayout
import app.report.ReportPresenter
import app.report.ReportView

/**
 * 举报 Activity
 */
class ReportActivity : BaseActivity<ReportView, ReportPresenter>(), ReportView {
    companion object ReportLauncher {

        private const val TYPE_EXTRA = "report_type"

        private const val ID_EXTRA = "report_id"

        private const val COMMENT_ID_EXTRA = "report_commentId"


        const val TYPE_LETTER = 0
        const val TYPE_DRAVENO = 1
        const val TYPE_COMMENT = 2

        /**
         * Puts all three extras into the intent on every call, so the read helpers find a value
         * even when commentId is left at its default of 0 for non-comment reports.
         */
        fun start(context: Context, type: Int, id: Long, commentId: Long = 0) {
            val bundle = Bundle()
            bundle.putInt(TYPE_EXTRA, type)
            bundle.putLong(ID_EXTRA, id)
            bundle.putLong(COMMENT_ID_EXTRA, commentId)
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * A missing intent or extras yields 0, which is the same as TYPE_LETTER.
         */
        private fun readReportType(activity: Activity): Int = activity.intent?.extras?.getInt(TYPE_EXTRA)
                ?: 0

        private fun readReportId(activity: Activity): Long = activity.intent?.extras?.getLong(ID_EXTRA)
                ?: 0

        private fun readCommentId(activity: Activity): Long = activity.intent?.extras?.getLong(
                COMMENT_ID_EXTRA
        ) ?: 0
    }


    /**
     * Holds one of TYPE_LETTER, TYPE_DRAVENO or TYPE_COMMENT and is passed through to the
     * presenter unchanged.
     */
    private var reportType = 0

    /**
     * 举报id
     */
    private var reportId = 0L

    /**
     * 评论id
     */
    private var commentId = 0L

    /**
     * 当前选中的数据
     */
    private var selectedType = ""

    /**
     * The extras are read before the views are built, so the fields are set by the time commit can
     * be tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        reportType = readReportType(this@ReportActivity)
        reportId = readReportId(this@ReportActivity)
        commentId = readCommentId(this@ReportActivity)

        initView()
        populateTypes()
    }

    override fun getLayoutId(): Int = R.layout.activity_report

    /**
     * 填充数据
     */
    private fun populateTypes() {
        // The tiles are added in list order, and refreshSelection matches tiles by this exact
        // text, so every label has to be distinct.
        val types = listOf(
            "垃圾营销",
            "涉黄信息",
            "不实信息",
            "人身攻击",
            "有害信息",
            "内容抄袭",
            "违法信息",
            "违规有奖活动",
            "诈骗信息",
            "恶意营销",
            "宣扬仇恨",
            "涉未成年人"
        )

        val autoLayout = findViewById<AutoLinearLayout>(R.id.autoLayout)
        val spaceSize = DensityUtils.dp2px(this, 15f)
        val rowNum = 3
        val totalWidth = resources.displayMetrics.widthPixels
        // Leaves room for four gaps of spaceSize across each row of three tiles. For example, a
        // 1080 px screen with a 45 px gap gives (1080 - 180) / 3 = 300 px per tile.
        val w = (totalWidth - spaceSize * 4) / rowNum
        // The tile height is 40% of its width, so a 300 px tile is 120 px tall.
        val h = w * 0.4f

        for (type in types) {
            // The tile is inflated without a parent, so the layout params given to addView below
            // decide its size and margins.
            val itemTv = LayoutInflater.from(this).inflate(R.layout.view_report_item, null) as TextView
            itemTv.text = type
            itemTv.setOnClickListener {
                onTypeClicked(type, it)
            }

            val layoutParams =
                    FrameLayout.LayoutParams(w.toInt(), h.toInt())
            layoutParams.marginStart = spaceSize.toInt()
            layoutParams.bottomMargin = spaceSize.toInt()
            autoLayout.addView(itemTv, layoutParams)
        }
    }

    /**
     * The view argument is not used. Selection depends only on the label text.
     */
    private fun onTypeClicked(type: String, view: View) {
        selectedType = type
        refreshSelection()
    }

    private fun onBackClicked(view: View) = finish()

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackClicked(it)
        }

        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            onCommitClicked(it)
        }
    }

    /**
     * Only the category is required. The free-text field may be empty and is sent as an empty
     * string.
     */
    private fun onCommitClicked(view: View) {
        if (selectedType.isEmpty()) {
            ToastUtils.showViewToast(view, "请选择你想要投诉的类型")
            return
        }

        val etContent = findViewById<EditText>(R.id.etContent)
        // Nothing is sent if the presenter is null. The outcome comes back through showLoading,
        // showError and showSuccess.
        presenter?.reportContent(reportType, reportId, commentId, selectedType, etContent.text.toString())
    }

    private fun refreshSelection() {
        val autoLayout = findViewById<AutoLinearLayout>(R.id.autoLayout)
        val childCount = autoLayout.childCount
        if (childCount > 0) {
            // 只有文字与当前选中类型相同的子视图处于选中状态
            var i = 0
            while (i < childCount) {
                val child = autoLayout.getChildAt(i) as TextView
                // Selecting one tile clears every other, because each child is re-evaluated
                // against the single selectedType.
                child.isSelected = child.text == selectedType
                i++
            }
        }
    }

    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    override fun showError(code: Int, error: String?) {
        ToastUtils.showToast(this, error)
    }

    /**
     * Shows the message and then closes the screen, so one successful report ends the flow.
     */
    override fun showSuccess(code: Int, msg: String?) {
        ToastUtils.showToast(this, msg)
        finish()
    }
}
