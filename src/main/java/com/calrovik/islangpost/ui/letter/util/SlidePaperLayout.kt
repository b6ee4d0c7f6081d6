/*
 * Custom ConstraintLayout that shows or hides a paper panel by moving it horizontally. A throttled
 * tap on the select area flips the stretched flag, and applyStretch then moves the panel and swaps
 * the select area's background and the title's bottom drawable to match. Child views are looked up
 * and the click listener is set on each attach that follows a detach, so the ids llPaper,
 * tvTitlePaper and flSelectPaper must exist by then. While a 300 ms slide is running, the
 * animating flag blocks any further move.
 */
package com.calrovik.islangpost.ui.letter.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.util.ClickThrottle

/**
 * Side panel whose paper list slides in from the left edge when the select area is tapped.
 */
class SlidePaperLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var paperContainer: ViewGroup? = null

    private var selectArea: ViewGroup? = null

    private var titleView: TextView? = null

    private var onClickModuleHolder: (() -> Unit)? = null


    private var attached = false
    /**
     * True when the panel sits at translationX 0. False when it is pushed one full display width
     * to the left.
     */
    private var stretched = false
    /**
     * Set when an animated slide starts and cleared in onAnimationEnd. While it is true,
     * applyStretch returns without moving or restyling anything.
     */
    private var animating = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!attached) {
            attached = true
            setupViews()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    private fun setupViews() {
        initViews()
    }

    private fun initViews() {
        paperContainer = findViewById(R.id.llPaper)
        titleView = findViewById(R.id.tvTitlePaper)
        selectArea = findViewById(R.id.flSelectPaper)
        // The listener is wrapped in ClickThrottle with 250, and it reacts only when the clicked
        // view is the select area itself.
        selectArea?.setOnClickListener(ClickThrottle.ThrottledClickListener(250, { v ->
            if (v == selectArea) {
                stretched = !stretched
                applyStretch(true)
            }
        }))
        // Places the panel at once, without animation, so its position matches the current
        // stretched flag as soon as the views are bound.
        applyStretch(false)
    }

    private fun applyStretch(animated: Boolean) {
        if (paperContainer == null || animating) return
        animatePaper(animated)
        updateBackground()
    }


    private fun animatePaper(animated: Boolean) {
        val paper = paperContainer ?: return
        // The hidden offset is the whole display width to the left: on a 1080-pixel-wide screen
        // the panel goes to translationX -1080f.
        val width = resources.displayMetrics.widthPixels
        if (animated) {
            animating = true
            val animator = if (stretched) {
                ObjectAnimator.ofFloat(paper, "translationX", 0f).setDuration(300)
            } else {
                ObjectAnimator.ofFloat(paper, "translationX", width * -1f).setDuration(300)
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator.start()
        } else {
            paper.translationX = if (stretched) 0f else width * -1f
        }
    }

    private fun updateBackground() {
        if (stretched) {
            selectArea?.setBackgroundColor(Color.parseColor("#58abcbdf"))
            titleView?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a666, 0, R.drawable.nav_back_2)
        } else {
            selectArea?.setBackgroundResource(R.drawable.shape_letter_side_bg)
            titleView?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a666, 0, R.drawable.rotate_arrow_right)
        }
    }

    /**
     * Sets stretched to false and slides the panel to the hidden offset. It does nothing while
     * this layout is GONE.
     */
    fun stretchPaper() {
        if (visibility == View.GONE) return
        stretched = false
        applyStretch(true)
    }

    var onClickModule
        get() = onClickModuleHolder
        set(value) {
            onClickModuleHolder = value
        }
}
