/*
 * Screen for composing a new tree-hole post with four int settings (publicity, anonymity,
 * acceptReply, deliver) and an optional topic tag. start() may pass a TopicTag as a Parcelable
 * extra; onCreate reads it, wires every click handler in initView, then draws the current settings
 * in populateViews. Each toggle flips its field between 0 and 1 and redraws its icon at once, the
 * publicity picker writes its chosen value back through a callback, and a topic picked on the
 * topic screen arrives in onActivityResult. Submit trims the text, rejects it when empty and hands
 * the text, the four settings and the topic id to the presenter.
 */
package com.calrovik.islangpost.ui.draveno.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.TopicTag
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.draveno.topic.add.TopicAddActivity
import app.popup.PublicityPopup as PublicityPickerDialog
import post.PostContentPresenter
import post.PostView

/**
 * 树洞-创建内容界面
 */
class DraveNoCreateActivity : BaseActivity<PostView, PostContentPresenter>(), PostView {

    /**
     * Backing list returned by getTouchIgnoreViews; populateViews adds the text box to it.
     */
    private val focusViews = ArrayList<View>()

    // 公开可见不匿名
    var publicity = 1
    /**
     * Starts at 0; toggleAnonymity flips it and updateAnonymityIcon shows the check icon only
     * while it is 1.
     */
    var anonymity = 0
    // 接受评论 0 拒收 1 接受
    var acceptReply = 1
    // 接受投递 0 拒收 1  接受
    var deliver = 1

    /**
     * Topic attached to the post; null means none, which leaves the tag row hidden and is sent as
     * topic id 0.
     */
    var topicTag: TopicTag? = null
    private var contentEditText: EditText? = null

    /**
     * Built on the first tap of the publicity text and reused after that.
     */
    private var publicityPicker: PublicityPickerDialog? = null

    override fun getTouchIgnoreViews(): ArrayList<View> {
        return focusViews
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tree_hole_create
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before initView, which sets the add-topic button's visibility from topicTag.
        topicTag = readTopicTag(this)
        initView()
        // Runs after initView because it dereferences contentEditText with !! and redraws views
        // that initView has wired.
        populateViews()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackClicked(this, it) }
        findViewById<TextView>(R.id.tvCreate).setOnClickListener { onSubmitClicked(this, it) }
        findViewById<View>(R.id.tvAddTopic).apply {
            // Visibility is set only here, so a tag picked later in onActivityResult shows the tag
            // row but leaves this button as it was.
            this.visibility = if (topicTag == null) View.VISIBLE else View.GONE
            this.setOnClickListener { openTopicAdd(this@DraveNoCreateActivity, it) }
        }
        findViewById<View>(R.id.layoutAnonymity).setOnClickListener { toggleAnonymity(this, it) }
        findViewById<View>(R.id.layoutDeliver).setOnClickListener { toggleDeliver(this, it) }
        findViewById<View>(R.id.layoutAcceptReply).setOnClickListener { toggleAcceptReply(this, it) }
        findViewById<View>(R.id.tvPublicity).setOnClickListener { openPublicityPicker(this, it) }
        contentEditText = findViewById(R.id.etContent)
    }

    private fun populateViews() {
        getTouchIgnoreViews().apply {
            add(contentEditText!!)
        }
        updateTopicTagView()
        updateAnonymityIcon()
        updateDeliverIcon()
        updateAcceptReplyIcon()
        updatePublicityText()
    }


    override fun onError(errorCode: Int, errorMessage: String?) {
        ToastUtils.show(this, errorMessage)
    }

    override fun onSuccess(successCode: Int, msg: String?) {
        ToastUtils.show(this, msg)
        finish()
    }

    override fun setLoading(show: Boolean) {
        if (show) showDialog() else dismissDialog()
    }

    /**
     * Only an OK result with request code 506 counts as a topic pick; any other result leaves
     * topicTag unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 添加话题
        if (resultCode == Activity.RESULT_OK && requestCode == 506) {
            // The tag is read under the class's qualified name as the key; when that extra is
            // absent the let block is skipped and the current tag stays.
            data?.getParcelableExtra<TopicTag>(TopicTag::class.qualifiedName)?.let {
                this.topicTag = it
                updateTopicTagView()
            }
        }
    }

    companion object Navigator {

        /**
         * Bundle 键值
         */
        private const val EXTRA_TOPIC_KEY = "bundle_topic"

        fun start(context: Context, topicTag: TopicTag? = null) {
            val bundle = Bundle().apply {
                // A null tag is stored as well, and readTopicTag then returns null, so
                // start(context) opens the screen with no topic.
                putParcelable(EXTRA_TOPIC_KEY, topicTag)
            }
            val intent = Intent(context, DraveNoCreateActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        private fun readTopicTag(activity: Activity): TopicTag? {
            return activity.intent?.extras?.getParcelable<TopicTag>(EXTRA_TOPIC_KEY)
        }

        private fun onBackClicked(activity: DraveNoCreateActivity, v: View) {
            activity.finish()
        }

        private fun onSubmitClicked(activity: DraveNoCreateActivity, v: View) {
            val content = activity.contentEditText?.text?.trim().toString()
            if (content.isEmpty()) {
                ToastUtils.showAt(activity.contentEditText, "内容不能为空！")
                return
            }

            // A missing topic is sent as 0L; e.g. no tag gives topicId 0, while a tag with id 7
            // gives 7.
            val topicId = activity.topicTag?.id ?: 0L
            activity.presenter?.submitContent(
                content,
                activity.publicity,
                activity.anonymity,
                activity.acceptReply,
                activity.deliver,
                topicId
            )

        }

        private fun openTopicAdd(activity: DraveNoCreateActivity, v: View) {
            TopicAddActivity.start(activity)
        }

        private fun toggleAnonymity(activity: DraveNoCreateActivity, v: View) {
            // Flips 0 to 1 and any other value to 0; the same rule holds for deliver and
            // acceptReply below.
            activity.anonymity = if (activity.anonymity == 0) 1 else 0
            activity.updateAnonymityIcon()

        }

        private fun toggleDeliver(activity: DraveNoCreateActivity, v: View) {
            activity.deliver = if (activity.deliver == 0) 1 else 0
            activity.updateDeliverIcon()
            // The toast appears only when delivery has just been turned off, i.e. after the flip
            // from 1 to 0.
            if (activity.deliver == 0) {
                ToastUtils.showAt(activity.contentEditText, "此树洞不接受投递信件")
            }
        }

        private fun toggleAcceptReply(activity: DraveNoCreateActivity, v: View) {
            activity.acceptReply = if (activity.acceptReply == 0) 1 else 0
            activity.updateAcceptReplyIcon()
            if (activity.acceptReply == 0) {
                ToastUtils.showAt(activity.contentEditText, "此树洞不接受评论")
            }
        }

        /**
         * 打开可见性选择框
         */
        private fun openPublicityPicker(activity: DraveNoCreateActivity, v: View) {
            // The lambda captures this activity, so every later selection in the reused dialog
            // writes into publicity and refreshes its label.
            if (activity.publicityPicker == null) {
                activity.publicityPicker = PublicityPickerDialog(activity) { value ->
                    activity.publicity = value
                    activity.updatePublicityText()
                }
            }
            // Syncs the reused dialog to the current value before showing it, so it opens on what
            // the screen displays.
            activity.publicityPicker?.updateSelection(activity.publicity)
            activity.publicityPicker?.show()
        }

    }

    /**
     * 更新话题标签视图
     */
    private fun updateTopicTagView() {
        // The row follows topicTag: hidden with a null tag, whose text is then set to null, and
        // shown once a tag exists.
        findViewById<View>(R.id.layoutTopicTag).visibility = if (topicTag == null) View.GONE else View.VISIBLE
        val mTopicTag = findViewById<TextView>(R.id.tvTopicTag)
        mTopicTag.text = topicTag?.content
    }

    /**
     * 更新匿名图标
     */
    private fun updateAnonymityIcon() {
        // A resource id of 0 clears the image, so the check appears only while anonymity is 1.
        val resId = if (anonymity == 1) R.drawable.ic_selected2 else 0
        val mAnonymity = findViewById<ImageView>(R.id.ivAnonymity)
        mAnonymity.setImageResource(resId)
    }

    /**
     * 更新投递图标
     */
    private fun updateDeliverIcon() {
        // Here the check marks the refused state: it shows while deliver is 0, matching the
        // refusal toast in toggleDeliver.
        val resId = if (deliver == 0) R.drawable.ic_selected2 else 0
        val mUpdateDeliver = findViewById<ImageView>(R.id.ivDeliver)
        mUpdateDeliver.setImageResource(resId)
    }

    /**
     * 更新评论图标
     */
    private fun updateAcceptReplyIcon() {
        // As with delivery, the check shows while acceptReply is 0, i.e. while comments are
        // refused.
        val resId = if (acceptReply == 0) R.drawable.ic_selected2 else 0
        val mUpdateAcceptReply = findViewById<ImageView>(R.id.ivAcceptReply)
        mUpdateAcceptReply.setImageResource(resId)
    }

    /**
     * 更新可见性文本
     */
    private fun updatePublicityText() {
        // Only 1 reads as public; any other value the picker returns is labelled visible to self
        // only.
        val desc = if (publicity == 1) "公开可见 >" else "仅自己可见 >"
        val mPublicity = findViewById<TextView>(R.id.tvPublicity)
        mPublicity.text = desc
    }

}
