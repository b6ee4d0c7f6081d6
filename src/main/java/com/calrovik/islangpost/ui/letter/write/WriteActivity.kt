/*
 * Screen for writing a letter. It reads a BundleWrite from its launching intent, shows the pen
 * name and the current time, and restores a saved draft into the content field. Drafts are written
 * to MmkvStore on every pause, under a per-receiver key when replying and a shared key otherwise.
 * Tapping the right header action checks the salutation and content, copies them into the same
 * BundleWrite and opens the preview screen with it. A ClosePageEvent of type 0 finishes the
 * screen.
 */
package com.calrovik.islangpost.ui.letter.write

import app.account.DataController
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.write_preview.WritePreviewActivity
import event.ClosePageEvent
import eventhelper.EventListener
import eventhelper.EventSubscriber
import letterwrite.WritePresenter
import letterwrite.WriteView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import storage.MmkvStore
import app.util2.AvatarLoader
import app.util2.ToastUtils
import java.util.Date

class WriteActivity : BaseActivity<WriteView, WritePresenter>(), WriteView {
    private val viewList = arrayListOf<View>()
    private val clickListener = View.OnClickListener { view -> onViewClick(view) }

    private var salutationEdit: EditText? = null
    private var contentEdit: EditText? = null

    /**
     * Null only when the intent carried no parcel under BUNDLE_PARAM_KEY; in that case onCreate
     * finishes before any view is bound.
     */
    private var bundleWrite: BundleWrite? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_letter_write
    }

    override fun getViewHelper(): EventSubscriber {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ClosePageEvent) {
                if (event.type == 0) finish()
            }
        }
    }

    private fun bindHeader() {
        findViewById<TextView>(R.id.tvSenderName).text = DataController.getPenName()
        findViewById<TextView>(R.id.tvSenderTime).text = AvatarLoader.timeFormat.format(Date())

        // The salutation comes from the bundle. The content field gets the draft that onPause
        // saved under the same key scheme, so a reply to receiver 42 reads the value stored at
        // write_back_42.
        salutationEdit?.setText(bundleWrite?.salutation)
        if (bundleWrite != null && bundleWrite!!.isReceiver) {
            // 回信界面
            contentEdit?.setText(MmkvStore.getString("write_back_" + bundleWrite?.rUid))
        } else {
            contentEdit?.setText(MmkvStore.getString("write_letter"))
        }
    }

    private fun onViewClick(view: View) {
        when (view.id) {
            R.id.ivBack -> finish()
            R.id.tvRight -> {
                // Without a bundle there is nothing to preview, so the tap is ignored.
                if (bundleWrite == null) return

                val salutation = salutationEdit?.text.toString()
                if (TextUtils.isEmpty(salutation)) {
                    ToastUtils.show(this, "请输入对方称谓")
                    return
                }
                val content = contentEdit?.text.toString()
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(this, "信件内容不能是空白哦~")
                    return
                } else if (content.length < 50) {
                    ToastUtils.show(this, "信件内容不能少于50个字哦~")
                    return
                }

                // The entered values are written into the bundle itself, which is then parceled
                // into the preview screen's intent.
                bundleWrite?.salutation = salutation
                bundleWrite?.content = content

                WritePreviewActivity.start(this, bundleWrite!!)
            }
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tvRight).setOnClickListener(clickListener)

        salutationEdit = findViewById(R.id.etSalutation)
        contentEdit = findViewById(R.id.etContent)


        // Cleared first so the fields are not added twice if this runs again. This list is exactly
        // what getTouchIgnoreViews hands back.
        viewList.clear()
        viewList.add(salutationEdit!!)
        viewList.add(contentEdit!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before bindHeader runs, because bindHeader uses it to choose the salutation and the
        // draft key.
        bundleWrite = getBundleWrite(this)
        if (bundleWrite == null) {
            finish()
            return
        }
        initView()
        bindHeader()
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when the preview screen opens, so the stored draft is
        // overwritten with whatever text the field holds at that moment.
        if (bundleWrite != null && bundleWrite!!.isReceiver) {
            // 回信界面
            MmkvStore.putString("write_back_" + bundleWrite?.rUid, contentEdit?.text.toString())
        } else {
            MmkvStore.putString("write_letter", contentEdit?.text.toString())
        }
    }

    override fun getTouchIgnoreViews(): ArrayList<View> {
        return viewList
    }

    companion object {
        private const val BUNDLE_PARAM_KEY = "bundle_write_param"

        /**
         * Returns null when the intent or its extras are absent, or when the key holds no parcel.
         */
        fun getBundleWrite(activity: Activity): BundleWrite? {
            val intent = activity.intent
            if (intent != null) {
                val extras = intent.extras
                if (extras != null) {
                    return extras.getParcelable<BundleWrite?>(BUNDLE_PARAM_KEY)
                }
            }
            return null
        }

        /**
         * Paired with getBundleWrite through the shared BUNDLE_PARAM_KEY, so a screen launched
         * this way is the one that finds its BundleWrite in onCreate.
         */
        fun start(context: Context, bw: BundleWrite) {
            val bundle = Bundle()
            bundle.putParcelable(BUNDLE_PARAM_KEY, bw)
            val intent = Intent(context, WriteActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
