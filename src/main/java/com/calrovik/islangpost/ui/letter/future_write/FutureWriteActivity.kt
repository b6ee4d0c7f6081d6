/*
 * Screen where the user writes the salutation and body of a future letter. It receives a
 * BundleFutureWrite through the intent and passes it on, filled in, to the preview screen.
 * onCreate finishes at once if the bundle is absent; otherwise initView must run before bindData,
 * because bindData writes into the editors that initView looks up. The body text is saved under
 * the "write_future" key on every pause and reloaded on creation, so a draft survives leaving the
 * screen. A ClosePageEvent with type 0 closes the page.
 */
package com.calrovik.islangpost.ui.letter.future_write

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
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.future_preview.FuturePreviewActivity
import event.ClosePageEvent
import futurewrite.FutureWritePresenter
import futurewrite.FutureWriteView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import storage.MmkvStore
import app.util2.AvatarLoader
import app.util2.ToastUtils
import viewhelper.EventListener
import viewhelper.EventSubscriber
import java.util.Date

class FutureWriteActivity : BaseActivity<FutureWriteView, FutureWritePresenter>(), FutureWriteView {

    companion object {
        private const val BUNDLE_KEY = "bundle_future_write"

        /**
         * Returns null when the intent has no extras or nothing is stored under the key. onCreate
         * treats either case as a reason to finish.
         */
        fun readFutureWrite(activity: Activity): BundleFutureWrite? {
            val bundle = activity.intent?.extras
            return bundle?.getParcelable(BUNDLE_KEY)
        }

        /**
         * Stores params under BUNDLE_KEY, the same key readFutureWrite reads, so the two methods
         * must stay in step.
         */
        fun start(context: Context, params: BundleFutureWrite) {
            val bundle = Bundle()
            bundle.putParcelable(BUNDLE_KEY, params)
            val intent = Intent(context, FutureWriteActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

    }

    override fun getLayoutId() = R.layout.activity_letter_write


    private fun bindData() {
        findViewById<TextView>(R.id.tvSenderName).text = DataController.penName
        findViewById<TextView>(R.id.tvSenderTime).text = AvatarLoader.timeFormat.format(Date())
        etSalutation?.setText(futureWrite?.salutation)
        // The body comes from the stored draft, not from futureWrite.content, so any content in
        // the incoming bundle is not shown.
        etContent?.setText(MmkvStore.getString("write_future"))

    }

    private fun handleClick(view: View) {
        when (view.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvRight -> {
                // Both inputs are checked before the shared futureWrite object is changed, so a
                // rejected submit leaves it as it was.
                if (futureWrite == null) return
                val salutation = etSalutation?.text.toString()
                if (TextUtils.isEmpty(salutation)) {
                    ToastUtils.show(this, "请输入对方称谓")
                    return
                }
                val content = etContent?.text.toString()
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(this, "信件内容不能是空白哦~")
                    return
                }
                futureWrite?.apply {
                    this.salutation = salutation
                }
                futureWrite?.apply {
                    this.content = content
                }



                // futureWrite was checked for null above. The same changed instance is parcelled
                // into the preview intent.
                FuturePreviewActivity.start(this, futureWrite!!)
            }
        }
    }

    override fun getTouchIgnoreViews() = views

    /**
     * Filled by initView with the two editors and handed to BaseActivity through
     * getTouchIgnoreViews.
     */
    private val views = ArrayList<View>()
    private var futureWrite: BundleFutureWrite? = null

    private var etSalutation: EditText? = null
    private var etContent: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        futureWrite = readFutureWrite(this)
        if (futureWrite == null) {
            finish()
        } else {
            initView()
            bindData()
        }
    }

    private val clickListener = View.OnClickListener { view ->
        handleClick(view)
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tvRight).setOnClickListener(clickListener)

        etSalutation = findViewById(R.id.etSalutation)
        etContent = findViewById(R.id.etContent)

        // Clearing first keeps the list free of duplicates if initView runs again.
        getTouchIgnoreViews().clear()
        getTouchIgnoreViews().add(etSalutation!!)
        getTouchIgnoreViews().add(etContent!!)
    }

    override fun onPause() {
        super.onPause()
        // keep the typed content so it is restored next time
        MmkvStore.putString("write_future", etContent?.text.toString())
    }

    override fun getViewHelper(): EventSubscriber {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ClosePageEvent) {
                // Only type 0 closes this screen; events of any other type are ignored here.
                if (event.type == 0) {
                    finish()
                }
            }
        }
    }


}
