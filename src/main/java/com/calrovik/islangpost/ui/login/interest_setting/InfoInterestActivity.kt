/*
 * Shows groups of interest tags loaded through the presenter, one row of tappable tiles per group,
 * and returns the tags the user picks to the calling screen. A caller starts it with openInit and
 * may pass tags chosen earlier. When the data arrives, those tags are read back from the launch
 * intent and marked in the shared selected map. Taps add or remove entries in that map. Confirm
 * needs at least three entries and puts the keys into the result intent, which getResult unpacks.
 * Presenter callbacks switch the load-state view among loading, empty, error and success.
 */
package com.calrovik.islangpost.ui.login.interest_setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.widget.AutoLinearLayout
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.load.LoadStateView
import app.util2.DensityUtils
import app.util2.ToastUtils
import common.GlobalConfig

/**
 * 设置个人信息 喜好标签
 */
class InfoInterestActivity : BaseActivity<InfoInterestView, InfoInterestPresenterImpl>(),
    InfoInterestView {

    /**
     * Used as a set of tag texts: only keys matter and every stored value is 1. It is filled by
     * onSuccess and onItemClick and read by getSelectedList.
     */
    private val selected = hashMapOf<String, Int>()

    private var llLoadState: ContainLoadStateFrameLayout? = null

    override fun getContentLayoutResId(): Int = R.layout.activity_info_interest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initData()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackClick(it) }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener { onConfirmClick(it) }

        llLoadState = findViewById(R.id.llLoadState)
        llLoadState?.setReloadListener { onReloadClick(it) }
    }

    /**
     * 请求数据
     */
    private fun initData() {
        presenter?.loadInterests()
    }

    /**
     * 返回鍵
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 确认按钮
     */
    private fun onConfirmClick(view: View) {
        val selectedList = getSelectedList()
        // With fewer than three tags the screen stays open and sets no result. Taps cannot push
        // the count past five.
        if (selectedList.size < 3) {
            ToastUtils.show(this, "至少选择三个倾述类型哦~")
            return
        }

        val data = Intent().apply {
            // Uses the same key as the launch extra, so getResult reads the result back with it.
            putStringArrayListExtra(BUNDLE_RESULT_SEL, selectedList)
        }
        setResult(Activity.RESULT_OK, data)

        finish()
    }

    /**
     * 获取已选择的标签
     */
    private fun getSelectedList(): ArrayList<String> {
        val ret = arrayListOf<String>()

        // The list follows HashMap iteration order, not tap or display order.
        selected.forEach { (k, _) ->
            ret.add(k)
        }

        return ret
    }

    /**
     * 重新请求
     */
    private fun onReloadClick(view: LoadStateView.LoadState) {
        presenter?.loadInterests()
    }

    /**
     * 请求数据成功返回
     */
    override fun onSuccess(errorCode: Int, errorMsg: String?, parent: ArrayList<ArrayList<String>>?) {
        if (parent == null || parent.size == 0) {
            llLoadState?.showEmpty()
            return
        }

        // A passed-in tag is marked only if some loaded group contains it; tags missing from the
        // data are dropped.
        getSelects(this)?.forEach { s ->
            parent.forEach { l ->
                val item = l.firstOrNull { item ->
                    item == s
                }

                if (item != null) {
                    selected[item] = 1
                }
            }
        }

        val llRoot = findViewById<LinearLayout>(R.id.llRoot)
        // Clearing first means a repeated onSuccess rebuilds the rows instead of appending to
        // them.
        llRoot.removeAllViews()

        // Tiles are sized so that three of them, each with its start margin, fill the root's width
        // between its margins.
        val itemCount = 3
        val params = llRoot.layoutParams as ViewGroup.MarginLayoutParams
        val itemMargin = DensityUtils.dp2px(this, 8.0f)
        // each item in a row carries its own start margin
        val itemWidth =
            (resources.displayMetrics.widthPixels - params.marginStart - params.marginEnd - itemMargin * itemCount) / itemCount
        // For example, a 1080px screen, 30px root margins on each side and a 24px item margin give
        // (1080-60-72)/3 = 316 wide and 316*0.435 ≈ 137 high once truncated.
        val itemHeight = itemWidth * 0.435f
        val marginStartDp12 = DensityUtils.dp2px(this, 12.0f)

        parent.forEach { l1 ->
            val itemRowRoot = AutoLinearLayout(this)
            l1.forEach { item ->
                val itemCb = LayoutInflater.from(this).inflate(
                    R.layout.view_personal_talkout, null
                ) as TextView
                itemCb.text = item
                // The tile's selected state shows whether the tag was marked beforehand.
                itemCb.isSelected = selected[item] != null
                itemCb.setOnClickListener { v1 -> onItemClick(item, itemCb, v1) }

                // Sizes are truncated to whole pixels, so any fraction is left unused.
                val lp = FrameLayout.LayoutParams(itemWidth.toInt(), itemHeight.toInt()).apply {
                    marginStart = itemMargin.toInt()
                    bottomMargin = itemMargin.toInt()
                }

                itemRowRoot.addView(itemCb, lp)
            }

            val rowParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Puts a 12dp gap above each row.
                topMargin = marginStartDp12.toInt()
            }
            llRoot.addView(itemRowRoot, rowParams)
        }

        llLoadState?.showSuccess()
    }

    /**
     * 标签点击
     */
    private fun onItemClick(data: String, item: TextView, view: View) {
        // Removing a tag is always allowed. Adding one is refused while five are already selected,
        // and the tile then stays unselected.
        if (selected[data] != null) {
            selected.remove(data)
            item.isSelected = false
        } else {
            if (selected.size >= 5) {
                ToastUtils.show(this, "最多选择五个倾诉类型哦~")
                return
            }
            selected[data] = 1
            item.isSelected = true
        }
    }

    /**
     * 请求数据失败返回
     */
    override fun onFailure(errorCode: Int, errorMsg: String?) {
        ToastUtils.show(this, errorMsg)

        // A network error gets its own state; every other code shows the generic error.
        if (GlobalConfig.CODE_NETWORK_ERROR == errorCode) {
            llLoadState?.showNetworkError()
        } else {
            llLoadState?.showError()
        }
    }

    override fun onLoadingIndicator() {
        llLoadState?.showLoading()
    }

    companion object {

        private const val BUNDLE_RESULT_SEL = "result_sel"

        /**
         * 打开界面
         */
        fun openInit(context: Activity, sel: ArrayList<String>?) {
            val b = Bundle().apply {
                // sel may be null; getSelects then returns null and nothing is marked.
                putStringArrayList(BUNDLE_RESULT_SEL, sel)
            }

            val intent = Intent(context, InfoInterestActivity::class.java).apply {
                putExtras(b)
            }
            // Result arrives under request code 500; the caller should check for it in
            // onActivityResult before calling getResult.
            context.startActivityForResult(intent, 500)
        }

        /**
         * 获取返回结果，当前界面选择的倾诉类型
         */
        fun getResult(intent: Intent?): ArrayList<String>? {
            // Returns null when the user leaves with back, since onBackClick finishes without
            // setting a result.
            return intent?.getStringArrayListExtra(BUNDLE_RESULT_SEL)
        }

        /**
         * 获取打开界面时传入的已选类型
         */
        private fun getSelects(activity: Activity): ArrayList<String>? {
            // Reads the extras this screen was launched with, not its result.
            return activity.intent?.extras?.getStringArrayList(BUNDLE_RESULT_SEL)
        }
    }
}
