/*
 * Binds a provider's signature, two text fields, a shared-interest count and one tag per interest
 * into this fragment's view. Binding runs once per view lifetime, on the first resume, and again
 * on each later setProvider call. Destroying the view clears the flag, so a recreated view is
 * filled afresh.
 */
package app.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import base.BaseMvpFragment
import com.google.android.flexbox.FlexboxLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Provider
import app.util2.DensityUtils

class PersonalInfoFragment : BaseMvpFragment<MineInfoView, PersonalInfoPresenter>(),
    MineInfoView {
    /**
     * Set on the first bind of the current view; bindProviderInfo returns early while it is false.
     */
    private var isLoaded = false
    private var provider: Provider? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so the next view, which starts blank, is bound again on its first resume.
        isLoaded = false
    }

    override fun onResume() {
        super.onResume()
        loadInfoOnce()
    }

    private fun loadInfoOnce() {
        if (isLoaded.not()) {
            isLoaded = true
            bindProviderInfo()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {

    }

    @Suppress("unused")
    fun setProvider(provider: Provider?) {
        this@PersonalInfoFragment.provider = provider
        // Before the first resume the bind returns early, and the stored provider is shown once
        // resume runs.
        bindProviderInfo()
    }

    @Suppress("unused")
    private fun bindProviderInfo() {
        if (!isLoaded) return // 如果未加载过,则不处理
        val provider = provider ?: return
        view?.findViewById<TextView>(R.id.tvSignature)?.text = provider.signature
        view?.findViewById<TextView>(R.id.tvWasLooking)?.text = provider.wasLooking
        // 更新Interest-Same数据
        view?.findViewById<TextView>(R.id.tvSameInterestNum)?.apply {
            text = provider.interestEqual.toString() + "个共同签"
            visibility = when {
                // A count of zero or less hides the label.
                provider.interestEqual > 0 -> View.VISIBLE
                else -> View.GONE
            }
        }
        // 兴趣,自由布局
        val mContext = requireContext()
        val autoLayout = view?.findViewById<FlexboxLayout>(R.id.autoLayout)
        // Clearing first keeps repeated binds from stacking duplicate interest tags.
        autoLayout?.removeAllViews()
        // Each tag gets a 10dp gap at its end and at its bottom.
        val marginEnd = DensityUtils.dpToPx(mContext, 10f)
        val marginBottom = DensityUtils.dpToPx(mContext, 10f)
        // A null list adds no tags.
        for (interest in provider.interests ?: emptyList<String>()) {
            val v = LayoutInflater.from(mContext)
                .inflate(R.layout.view_personal_talkout3, null) as TextView
            v.text = interest
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.marginEnd = marginEnd
            params.bottomMargin = marginBottom
            autoLayout?.addView(v, params)
        }
    }

    override fun getLayoutId(): Int = R.layout.frament_tab_mine_info

    fun needsRefresh(): Boolean = false
}
