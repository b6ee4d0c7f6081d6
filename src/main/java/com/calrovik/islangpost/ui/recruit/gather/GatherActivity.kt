/*
 * Shows the progress of five prerequisite tasks and lets the user go on to MatchGatherActivity
 * only when all of them are done. onCreate moves the content below the status bar, wires the
 * clicks and the load-state layout, then asks the presenter for the task. The presenter replies
 * through onTaskLoaded or onError, which switch the load-state layout between its content,
 * network-error and general-error states. The stored Task is read again by onSubmitClick, which
 * checks the same five flags before navigating. The submit button is made visible only after a
 * non-null task arrives.
 */
package com.calrovik.islangpost.ui.recruit.gather

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.wrapper.Task
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.load.LoadStateView
import gathertask.GatherPresenter
import gathertask.GatherView
import common.GlobalConfig

class GatherActivity : BaseActivity<GatherView, GatherPresenter>(), GatherView {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GatherActivity::class.java))
        }
    }

    /**
     * Null until onTaskLoaded runs. While it is null, onSubmitClick does nothing.
     */
    private var task: Task? = null

    private var loadStateLayout: ContainLoadStateFrameLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_gather
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getSystemBar()?.setLightStatusBar(false)

        // Push the content below the status bar
        val layoutParams = findViewById<View>(R.id.contentLayout).layoutParams
        (layoutParams as FrameLayout.LayoutParams).topMargin = getSystemBar()?.getStatusBarHeight() ?: 0

        initView()

        requestTask()
    }

    private fun requestTask() {
        // The loading state covers the content until onTaskLoaded or onError switches the layout.
        loadStateLayout?.showLoadingState()

        presenter?.loadTask()
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onSubmitClick(v: View) {
        task?.let {
            // Any flag equal to 0 blocks the step. For example, flags 1,1,1,0,1 stop at
            // replyLetter and show the toast. A flag with another nonzero value passes here, even
            // though onTaskLoaded ticks only the value 1.
            if (it.randomLetter == 0 ||
                it.continuousCheck == 0 ||
                it.draveNoComment == 0 ||
                it.replyLetter == 0 ||
                it.receiveLetter == 0
            ) {
                ToastUtils.show(this, "任务还未完成，完成之后才能点击报名")
                return
            }

            // Reached only when all five flags are nonzero.
            MatchGatherActivity.start(this)
        }
    }

    private fun onReloadClick(state: LoadStateView.LoadState) {
        // Sends the same request as requestTask, and the outcome again arrives through
        // onTaskLoaded or onError.
        presenter?.loadTask()
    }

    private fun initView() {
        findViewById<View>(R.id.ivBack).setOnClickListener { v ->
            onBackClick(v)
        }
        findViewById<View>(R.id.tvSubmit).setOnClickListener { v ->
            onSubmitClick(v)
        }

        loadStateLayout = findViewById(R.id.loadStateLayout)
        loadStateLayout?.setReloadListener { state ->
            onReloadClick(state)
        }
    }

    override fun onTaskLoaded(code: Int, msg: String?, task: Task?) {
        this.task = task

        // Each icon switches to the selected image only when its flag is 1; any other value keeps
        // the image from the layout.
        if (task != null) {
            val ivRandomLetter = findViewById<ImageView>(R.id.ivRandomLetter)
            if (task.randomLetter == 1) {
                ivRandomLetter.setImageResource(R.drawable.ic_selected3)
            }
            val ivContinuousCheck = findViewById<ImageView>(R.id.ivContinuousCheck)
            if (task.continuousCheck == 1) {
                ivContinuousCheck.setImageResource(R.drawable.ic_selected3)
            }
            val ivDraveNoComment = findViewById<ImageView>(R.id.ivDraveNoComment)
            if (task.draveNoComment == 1) {
                ivDraveNoComment.setImageResource(R.drawable.ic_selected3)
            }
            val ivReplyLetter = findViewById<ImageView>(R.id.ivReplyLetter)
            if (task.replyLetter == 1) {
                ivReplyLetter.setImageResource(R.drawable.ic_selected3)
            }
            val ivReceiveLetter = findViewById<ImageView>(R.id.ivReceiveLetter)
            if (task.receiveLetter == 1) {
                ivReceiveLetter.setImageResource(R.drawable.ic_selected3)
            }
            findViewById<View>(R.id.tvSubmit).visibility = View.VISIBLE
        }

        // Runs even for a null task, so the content shows with the submit button left as the
        // layout set it.
        loadStateLayout?.showContentState()
    }

    override fun onError(code: Int, msg: String?) {
        // A network failure gets its own state, and every other code falls through to the general
        // error state.
        if (GlobalConfig.CODE_NETWORK_ERROR == code) {
            loadStateLayout?.showNetworkErrorState()
        } else {
            loadStateLayout?.showErrorState()
        }
    }
}
