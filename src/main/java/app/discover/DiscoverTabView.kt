/*
 * Discover tab whose content sits in a ViewStub. Clicks are wired in the stub's inflate listener,
 * which fires once, when the stub is first made visible. setSelected only toggles visibility, and
 * making a ViewStub visible is what inflates it.
 */
package app.discover

import android.content.Intent
import android.view.View
import android.view.ViewStub
import app.main.MainTabView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.ui.letter.pick_up.PickUpActivity
import com.calrovik.islangpost.ui.main.MainTabActivity
import com.calrovik.islangpost.ui.post.my_paper.MyPaperActivity
import com.calrovik.islangpost.ui.post.my_stamp.MyStampActivity
import com.calrovik.islangpost.ui.post.select_letterbox.SelectLetterBoxActivity

/**
 * MainTabManager 的 TAB_DISCOVER 页签：信箱、捞信、我的信纸、我的邮票四个入口，第一次选中时才从 ViewStub 展开。
 */
class DiscoverTabView(activity: MainTabActivity) : MainTabView {

    /**
     * Nullable: if the layout lacks viewStubDiscover, every call in this class does nothing.
     */
    private val stubDiscover: ViewStub? = activity.findViewById(R.id.viewStubDiscover)

    init {
        // The listener is set in init, before any setSelected call, so it is in place when the
        // first VISIBLE inflates the stub.
        stubDiscover?.setOnInflateListener { _, inflated ->
            inflated.findViewById<View>(R.id.tvLetterBox).setOnClickListener { SelectLetterBoxActivity.start(activity) }
            inflated.findViewById<View>(R.id.tvPickUp).setOnClickListener { PickUpActivity.start(activity) }
            inflated.findViewById<View>(R.id.tvMyPaper).setOnClickListener { MyPaperActivity.start(activity) }
            inflated.findViewById<View>(R.id.tvMyStamp).setOnClickListener { MyStampActivity.start(activity) }
        }
    }

    override fun setSelected(selected: Boolean) {
        // After inflation, ViewStub applies visibility to the inflated view, so later calls hide
        // and show the content without inflating again. Setting GONE before the first selection
        // inflates nothing.
        stubDiscover?.visibility = if (selected) View.VISIBLE else View.GONE
    }

    /**
     * This tab handles no activity results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
