/*
 * Shows the profile screen for one user passed in through the launching intent, with an info page
 * and a dynamic page in a tabbed pager and buttons to follow, shield, write a letter or open the
 * correspondence view. onCreate reads the intent extras through Launcher and finishes at once if
 * no Provider is present; otherwise initView wires the views and builds the pages, and initData
 * fills them. Follow and shield taps only ask the presenter; the results come back through the
 * ProviderView callbacks, which write the new state into the shared provider object. The fragments
 * array is filled by setupFragments before the adapter is attached, and the adapter then keeps it
 * in step with the fragments it actually instantiates.
 */
package com.calrovik.islangpost.ui.mellerix.provider

import app.account.DataController
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.write.WriteActivity
import com.calrovik.islangpost.ui.main.mine.dynamic.MineDynamicFragment
import com.calrovik.islangpost.ui.post.correspondence.CorrespondenceActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.noober.menu.FloatMenu
import com.ogaclejapan.smarttablayout.SmartTabLayout
import event.ClosePageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.fragment.app.FragmentPagerAdapter
import app.ui.mine.PersonalInfoFragment
import profile.ProviderPresenter
import profile.ProviderView
import subscriber.EventListener
import subscriber.EventSubscriber
import app.util2.AvatarLoader
import app.util2.DensityUtils
import app.util2.ToastUtils

/**
 * Serves as the screen and as the ProviderView that the presenter reports follow and shield
 * results to.
 */
class ProviderActivity : BaseActivity<ProviderView, ProviderPresenter>(), ProviderView {

    private var tabLayout: SmartTabLayout? = null
    private var viewPager: ViewPager? = null

    private var followView: TextView? = null

    /**
     * Set once in onCreate; its followed and shielded fields are then updated in place by the
     * result callbacks, so the next tap requests the opposite state.
     */
    private var provider: Provider? = null

    private var alphaAnimation: Animation? = null

    /**
     * isMelleRix controls whether tvComeGo is shown; fromRecmd picks the mode passed to the letter
     * writer.
     */
    private var isMelleRix: Boolean = false
    private var fromRecmd: Boolean = false

    /**
     * Keyed by page position, 0 for the info page and 1 for the dynamic page; the adapter's page
     * count is this array's size.
     */
    private val fragments: SparseArray<Fragment> = SparseArray<Fragment>()

    private fun initView() {
        // Tapping the transparent area closes the screen; onStart fades this view in.
        val transView: View? = findViewById(R.id.transView)
        if (null != transView) {
            transView.setOnClickListener { view ->
                finish()
            }
        }

        val topView: View? = findViewById<View>(R.id.topView)
        // The top margin is 10% of the screen height, so a 2000 px tall screen gives a 200 px
        // margin.
        val topLayoutParams: ViewGroup.MarginLayoutParams = topView?.layoutParams as ViewGroup.MarginLayoutParams
        val screenHeight: Int = resources.displayMetrics.heightPixels
        topLayoutParams.topMargin = (screenHeight * 0.1f).toInt()

        val comeGoView: View = findViewById(R.id.tvComeGo)
        comeGoView.visibility = if (isMelleRix) View.VISIBLE else View.INVISIBLE
        comeGoView.setOnClickListener { view ->
            CorrespondenceActivity.start(this, provider?.uid ?: 0L)
        }

        val selfUID: Long = DataController.uid
        // Viewing your own profile hides the more menu and the bottom action bar.
        val isSelf: Boolean = null != provider && selfUID == provider!!.uid
        val moreView: View = findViewById(R.id.ivMore)
        moreView.visibility = if (isSelf) View.INVISIBLE else View.VISIBLE
        moreView.setOnClickListener { view ->
            if (!ClickThrottle.isIntervalElapsed()) {
                return@setOnClickListener
            }

            val popupWidth: Int = DensityUtils.dp2px(this, 100f)
            // The menu shows the first label when the user is shielded (shielded == 1) and the
            // second for any other value or a missing provider.
            val shieldHint: String = if (null != provider && provider!!.shielded == 1) "取消屏蔽" else "屏蔽"
            val appPopupMenu = FloatMenu(this)
            appPopupMenu.items(popupWidth, shieldHint)
            appPopupMenu.setOnItemClickListener { itemView, position ->
                if (!ClickThrottle.isIntervalElapsed()) {
                    return@setOnItemClickListener
                }

                val targetUID: Long = provider?.uid ?: 0L
                // Toggles the state: 0 requests 1, and any other value, or a null provider,
                // requests 0. The local field changes only when onShieldResult reports back.
                val shielded: Int = if (null != provider && provider!!.shielded == 0) 1 else 0
                presenter?.shieldUser(targetUID, shielded)
            }
            // The menu opens at the point returned by getTouchPoint.
            appPopupMenu.show(getTouchPoint())
        }

        viewPager = findViewById(R.id.personalViewPager)
        // A limit of 2 keeps both pages alive while the user swipes between them.
        viewPager?.offscreenPageLimit = 2

        // Existing listeners are cleared first so a second call does not stack duplicate tab-style
        // updates.
        viewPager?.clearOnPageChangeListeners()
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateTabStyles(position)
            }
        })

        // Must run before the adapter is set, because getCount reads fragments.size(); an empty
        // array would give a pager with zero pages.
        setupFragments()

        viewPager?.adapter = ProviderPagerAdapter(supportFragmentManager)
        tabLayout = findViewById(R.id.smartTabLayout)
        // Binding after the adapter is set lets the tab layout build one tab view per page, which
        // updateTabStyles then restyles.
        tabLayout?.setViewPager(viewPager)

        val bottomLayout: View = findViewById(R.id.bottomLayout)
        bottomLayout.visibility = if (isSelf) View.GONE else View.VISIBLE
        followView = findViewById(R.id.tvAttention)
        followView?.setOnClickListener { view ->
            if (!ClickThrottle.isIntervalElapsed()) {
                return@setOnClickListener
            }

            val targetUID: Long = provider?.uid ?: 0L
            // Same toggle rule as shielding: followed 0 requests 1, anything else requests 0.
            val follow: Int = if (null != provider && provider!!.followed == 0) 1 else 0
            presenter?.followUser(targetUID, follow)
        }

        val writeLetterView: View? = findViewById(R.id.writeLetterView)
        writeLetterView?.setOnClickListener { view ->
            if (!ClickThrottle.isIntervalElapsed()) {
                return@setOnClickListener
            }

            val friendUID: Long = provider?.uid ?: 0L
            val penName: String? = provider?.penName
            // A recommendation entry passes mode 3 to createWriteLetter, any other entry passes 0.
            if (fromRecmd) {
                WriteActivity.start(this, BundleWrite.createWriteLetter(friendUID, penName, 3))
            } else {
                WriteActivity.start(this, BundleWrite.createWriteLetter(friendUID, penName, 0))
            }
        }
    }

    private fun initData() {
        // Runs after initView because it needs tabLayout and followView to exist; page 0 starts
        // highlighted.
        updateTabStyles(0)
        bindProviderInfo()
        updateFollowButton()
    }

    /**
     * After a recreation the FragmentManager may already hold the pages. Reusing them avoids
     * duplicate instances, and each one receives the current provider again.
     */
    private fun setupFragments() {
        if (null == viewPager) {
            return
        }

        fragments.clear()
        var infoFragment: Fragment? = findFragment(viewPager!!, 0)
        if (null == infoFragment) {
            infoFragment = PersonalInfoFragment()
        }
        (infoFragment as PersonalInfoFragment).setProvider(provider)

        var dynamicFragment: Fragment? = findFragment(viewPager!!, 1)
        if (null == dynamicFragment) {
            dynamicFragment = MineDynamicFragment()
        }
        (dynamicFragment as MineDynamicFragment).setProvider(provider)

        fragments.put(0, infoFragment)
        fragments.put(1, dynamicFragment)
    }

    // Reuses a fragment the pager adapter already attached under its switcher tag.
    private fun findFragment(viewPager: ViewPager, position: Int): Fragment? {
        // FragmentPagerAdapter tags each page as android:switcher:<container id>:<item id>, and
        // item id defaults to the position, so position 1 finds the dynamic page.
        val tag = "android:switcher:" + viewPager.id + ":" + position
        return supportFragmentManager.findFragmentByTag(tag)
    }

    /**
     * followed 0 gives the first label and an unselected button. Any other value gives the second
     * label, but only 1 also marks the button as selected.
     */
    private fun updateFollowButton() {
        if (null != followView) {
            followView?.text = if (null != provider && provider!!.followed == 0) "关注" else "已关注"
        }

        if (null != followView) {
            followView?.isSelected = if (null != provider && provider!!.followed == 1) true else false
        }
    }

    /**
     * The selected tab gets 15dp text in color23 and the others 12dp text in color4, all bold.
     * Each child of the tab strip is read as a TextView.
     */
    private fun updateTabStyles(selected: Int) {
        val childCount = (tabLayout?.getChildAt(0) as ViewGroup).childCount
        for (index in 0 until childCount) {
            val child = (tabLayout?.getChildAt(0) as ViewGroup).getChildAt(index) as TextView
            if (index == selected) {
                child.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
                child.setTextColor(child.resources.getColor(R.color.color23))
            } else {
                child.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
                child.setTextColor(child.resources.getColor(R.color.color4))
            }
        }
    }

    /**
     * Without a provider nothing is bound. Each view is looked up and null-checked on its own, so
     * a missing view is simply skipped.
     */
    private fun bindProviderInfo() {
        if (null == provider) {
            return
        }

        AvatarLoader.loadAvatar(findViewById<ImageView>(R.id.ivPortrait), provider!!)
        val tvName: TextView? = findViewById(R.id.tvName)
        if (null != tvName) {
            tvName.text = provider?.penName
        }
        val tvIdentity: TextView? = findViewById(R.id.tvIdentity)
        if (null != tvIdentity) {
            // A null flag counts as false and hides the badge.
            tvIdentity.visibility = if (provider?.isAmbassador ?: false) View.VISIBLE else View.GONE
        }
        val tvFirstAnniversary: TextView? = findViewById(R.id.tvFirstAnniversary)
        if (null != tvFirstAnniversary) {
            tvFirstAnniversary.visibility = if (provider?.isFirstAnniversary ?: false) View.VISIBLE else View.GONE
        }
        val tvNewUser: TextView? = findViewById(R.id.tvNewUser)
        if (null != tvNewUser) {
            tvNewUser.visibility = if (provider?.isNewUser ?: false) View.VISIBLE else View.GONE
        }
        val tvCombination: TextView? = findViewById(R.id.tvCombination)
        if (null != tvCombination) {
            tvCombination.text = provider?.combinationInfo
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_info
    }

    /**
     * Listens on the main thread and closes the screen only for ClosePageEvent type 0.
     */
    override fun getViewHelper(): EventSubscriber {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ClosePageEvent) {
                if (event.type == 0) {
                    finish()
                }
            }
        }
    }

    override fun showLoading(loading: Boolean) {
        if (loading) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    /**
     * The message is shown and isFollow is stored whatever errCode is, and then the button is
     * redrawn.
     */
    override fun onFollowResult(errCode: Int, errMsg: String?, isFollow: Int) {
        ToastUtils.show(this, errMsg)
        provider?.followed = isFollow
        updateFollowButton()
    }

    /**
     * No redraw is needed, because the menu label is worked out from shielded each time the menu
     * opens.
     */
    override fun onShieldResult(errCode: Int, errMsg: String?, isShield: Int) {
        ToastUtils.show(this, errMsg)
        provider?.shielded = isShield
    }

    override fun onRequestFailed(errType: Int, errMsg: String?) {
        ToastUtils.show(this, errMsg)
    }

    override fun onRequestError(errType: Int, errMsg: String?) {
        ToastUtils.show(this, errMsg)
    }

    /**
     * Plays push_down_out as the exit animation, with no enter animation for the screen
     * underneath.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.push_down_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing provider finishes the screen before any view is wired.
        provider = LAUNCHER.getProvider(this)
        if (provider == null) {
            finish()
            return
        }

        isMelleRix = LAUNCHER.isMelleRix(this)
        fromRecmd = LAUNCHER.isFromRecmd(this)
        initView()
        initData()
    }

    override fun onStart() {
        super.onStart()
        // The animation is loaded once and reused on every onStart. fillAfter keeps the faded-in
        // state and the start is delayed by 200 ms.
        if (null == alphaAnimation) {
            alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.view_alpha_enter)
            alphaAnimation?.fillAfter = true
            alphaAnimation?.startOffset = 200L
        }
        findViewById<View?>(R.id.transView)?.startAnimation(alphaAnimation)
    }

    /**
     * An inner class, so it reads and writes the activity's fragments array.
     */
    inner class ProviderPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Titles are looked up by position, and there are exactly as many as the two pages
         * setupFragments puts in.
         */
        private val fragmentTitles: ArrayList<String> = arrayListOf("信息", "动态")

        override fun getItem(position: Int): Fragment {
            return fragments.get(position)
        }

        override fun getPageTitle(position: Int): String {
            return fragmentTitles[position]
        }

        override fun getCount(): Int {
            return fragments.size()
        }

        /**
         * super returns either the fragment the FragmentManager already holds or a newly created
         * one. Storing it keeps fragments pointing at the instance that is really attached.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment: Fragment = super.instantiateItem(container, position) as Fragment
            fragments.put(position, fragment)
            return fragment
        }
    }

    companion object {

        private const val KEY_PROVIDER: String = "provider"
        /**
         * The extra key is the string "isMelleRix", used by both start and isMelleRix.
         */
        private const val KEY_IS_PEN_FRIEND: String = "isMelleRix"
        private const val KEY_FROM_RECMD: String = "fromRecmd"

        val LAUNCHER: Launcher = Launcher()

        /**
         * This shortcut always leaves fromRecmd false.
         */
        fun start(context: Context, provider: Provider, isMelleRix: Boolean = false) =
            LAUNCHER.start(context, provider, isMelleRix)
    }

    class Launcher {

        /**
         * A missing intent or missing extras gives null, which onCreate treats as a reason to
         * finish.
         */
        fun getProvider(activity: Activity): Provider? {
            val intent = activity.intent
            if (null == intent) {
                return null
            }
            val extras = intent.extras
            if (null == extras) {
                return null
            }

            return extras.getParcelable(KEY_PROVIDER)
        }

        /**
         * Missing extras or a missing key read as false.
         */
        fun isMelleRix(activity: Activity): Boolean {
            val intent = activity.intent
            if (null == intent) {
                return false
            }
            val extras = intent.extras
            if (null == extras) {
                return false
            }
            return extras.getBoolean(KEY_IS_PEN_FRIEND)
        }

        fun isFromRecmd(activity: Activity): Boolean {
            val intent = activity.intent
            if (null == intent) {
                return false
            }
            val extras = intent.extras
            if (null == extras) {
                return false
            }
            return extras.getBoolean(KEY_FROM_RECMD)
        }

        /**
         * Writes all three extras under the companion keys that the getters above read back.
         */
        fun start(context: Context, provider: Provider, isMelleRix: Boolean = false, fromRecmd: Boolean = false) {
            val bundle = Bundle()
            bundle.putParcelable(KEY_PROVIDER, provider)
            bundle.putBoolean(KEY_IS_PEN_FRIEND, isMelleRix)
            bundle.putBoolean(KEY_FROM_RECMD, fromRecmd)
            val intent = Intent(context, ProviderActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
