/*
 * Shows a profile screen for a Provider passed in the launching Intent, calls the presenter's
 * loadData, and renders the interest rows passed to showInterests. The companion Launcher writes
 * the provider and a boolean flag into the Intent extras. onCreate reads them back before building
 * views, so the header fields and click handlers can use the provider. As MellerixDetailView, the
 * activity moves the ContainLoadStateFrameLayout between loading, error, no-network, empty and
 * content states. Clicks open chat or letter-writing screens for the provider's uid, and an event
 * of type 0 closes the screen.
 */
package com.calrovik.islangpost.ui.mellerix.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.ui.letter.write.WriteActivity
import com.calrovik.islangpost.ui.post.correspondence.CorrespondenceActivity
import com.calrovik.islangpost.widget.AutoLinearLayout
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import eb.MellerixDetailPresenter
import eb.MellerixDetailView
import j9.EventListener
import j9.EventSubscriber
import k9.IMessageEvent
import l9.BaseActivity
import nc.DimenUtils
import app.util2.AvatarLoader as ImageUtils
import nc.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import common.GlobalConfig

class MellerixDetailActivity : BaseActivity<MellerixDetailView, MellerixDetailPresenter>(), MellerixDetailView {

    /**
     * The extra keys are private, so open and the two getters are the only code here that writes
     * or reads them, and they must stay in agreement.
     */
    companion object Launcher {

        private const val KEY_PROVIDER = "provider"
        private const val KEY_IS_MELLERIX = "isMelleRix"

        fun getProvider(activity: Activity): Provider? {
            return activity.intent?.extras?.getParcelable(KEY_PROVIDER)
        }

        fun isMelleRix(activity: Activity): Boolean {
            // Returns false when the activity was started without extras, matching the default
            // used by open.
            return activity.intent?.extras?.getBoolean(KEY_IS_MELLERIX) ?: false
        }

        fun open(context: Context, provider: Provider, isMelleRix: Boolean = false) {
            val bundle = Bundle()
            bundle.putParcelable(KEY_PROVIDER, provider)
            bundle.putBoolean(KEY_IS_MELLERIX, isMelleRix)
            val intent = Intent(context, MellerixDetailActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private var provider: Provider? = null
    private var loadStateLayout: ContainLoadStateFrameLayout? = null

    /**
     * Does nothing when no provider was passed, leaving the layout's own defaults; a null
     * constellation shows a fixed placeholder text instead of an empty field.
     */
    private fun bindProvider() {
        val provider = provider ?: return
        ImageUtils.loadPortrait(findViewById(R.id.ivPortrait), provider)
        findViewById<TextView>(R.id.tvName).text = provider.penName
        val tvGender = findViewById<TextView>(R.id.tvGender)
        tvGender.text = provider.genderStr
        ImageUtils.setGenderIcon(findViewById(R.id.ivGender), provider.gender)
        findViewById<TextView>(R.id.tvPosition).text = provider.position
        findViewById<TextView>(R.id.tvAddress).text = provider.address4
        findViewById<TextView>(R.id.tvAddress1).text = provider.address4
        findViewById<TextView>(R.id.tvConstellation).text = provider.constellation ?: "未设置"
        findViewById<TextView>(R.id.tvSignature).text = provider.signature
        findViewById<TextView>(R.id.tvWasLooking).text = provider.wasLooking
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackClick(it) }
        // The chat button is shown only when the launcher flag is true; when hidden it still gets
        // its click listener.
        val isMelleRix = Launcher.isMelleRix(this)
        val tvRight = findViewById<View>(R.id.tvRight)
        tvRight.visibility = if (isMelleRix) View.VISIBLE else View.GONE
        tvRight.setOnClickListener{ onChatClick(it) }

        loadStateLayout = findViewById(R.id.llLoadState)
        // Reload reruns the same presenter load that onCreate starts.
        loadStateLayout?.setReloadListener { onReloadClick() }

        findViewById<TextView>(R.id.tvCommit).setOnClickListener { onWriteClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onChatClick(view: View){
        // Without a provider the chat screen is opened with uid 0.
        CorrespondenceActivity.start(this, provider?.uid ?: 0L)
    }

    private fun onReloadClick() {
        presenter?.loadData()
    }

    private fun onWriteClick(view: View) {
        // Same fallback as chat: a missing provider gives uid 0 and a null pen name for the new
        // letter.
        val uid = provider?.uid ?: 0L
        val penName = provider?.penName
        WriteActivity.start(this, BundleWrite.createWriteLetter(uid, penName))
    }

    override fun onFailure(code: Int, msg: String?) {
        // The toast comes first, then one of the two failure states is chosen for the load layout.
        ToastUtils.show(this, msg)
        // this error code switches to the no-network state
        if (code == GlobalConfig.CODE_NETWORK_ERROR) {
            loadStateLayout?.showNoNetwork()
        } else {
            loadStateLayout?.showError()
        }
    }

    override fun showLoading() {
        loadStateLayout?.showLoading()
    }

    /**
     * Handled on the main thread through EventBus; only event type 0 is acted on, by closing this
     * screen, and other types are ignored.
     */
    override fun createEventSubscriber(): EventSubscriber = object : EventListener() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: IMessageEvent) {
            when(event.type) {
                0 -> finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider is read before initView and bindProvider, which both depend on it. initView
        // must run before loadData so that loadStateLayout exists when the presenter reports
        // state; otherwise the safe calls would drop those updates silently.
        provider = Launcher.getProvider(this)
        initView()
        bindProvider()
        presenter?.loadData()
    }

    override fun getContentLayoutResId(): Int = R.layout.activity_mellerix_detail

    override fun showInterests(code: Int, msg: String?, list: ArrayList<ArrayList<String>>?) {
        // Only an empty outer list counts as empty; a list holding only empty rows adds no tags
        // yet still ends in the content state.
        if (list == null || list.size == 0) {
            loadStateLayout?.showEmpty()
            return
        }
        val autoLayout = findViewById<AutoLinearLayout>(R.id.autoLayout)
        // Spacing is 5/2 = 2.5 dp horizontally and 18/2 = 9 dp vertically, converted by DimenUtils
        // and then truncated by toInt, so a fractional pixel count is rounded down.
        val hSpace = DimenUtils.dpToPx(this, 5f / 2)
        val vSpace = DimenUtils.dpToPx(this, 18f / 2)
        for (line in list) {
            for (interest in line) {
                //列
                val view =LayoutInflater.from(this).inflate(R.layout.view_personal_talkout2, null) as TextView
                view.text = interest
                // A tag is marked selected when the provider's own interests contain the same
                // string; with no provider or null interests it stays unselected.
                view.isSelected = provider?.interests?.any { it == interest } ?: false
                val layoutParams =
                        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.marginEnd = hSpace.toInt()
                layoutParams.bottomMargin = vSpace.toInt()
                autoLayout.addView(view, layoutParams)
            }
        }
        loadStateLayout?.showContent()
    }

}
