/*
 * Shows a chooser screen whose two tiles each open LetterBoxActivity with a different type
 * constant: flPerson passes TYPE_PERSONAL and flChildren passes TYPE_CHILDREN. The back icon just
 * finishes the screen. onCreate wires these click handlers once, after super.onCreate, and start
 * is the entry point other screens call.
 */
package com.calrovik.islangpost.ui.post.select_letterbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.post.letter_box.LetterBoxActivity
import kotlinx.android.synthetic.main.activity_select_letter_box.*
import selectletterbox.SelectLetterBoxPresenter
import selectletterbox.SelectLetterBoxView

class SelectLetterBoxActivity : BaseActivity<SelectLetterBoxView, SelectLetterBoxPresenter>(),
    SelectLetterBoxView {

    override fun getLayoutId(): Int = R.layout.activity_select_letter_box

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        loadData()
    }

    private fun initView() {
        ivBack.setOnClickListener { finish() }
        flPerson.setOnClickListener {
            LetterBoxActivity.start(this, LetterBoxActivity.TYPE_PERSONAL)
        }
        flChildren.setOnClickListener {
            LetterBoxActivity.start(this, LetterBoxActivity.TYPE_CHILDREN)
        }
    }

    private fun loadData() {

    }

    companion object {

        /**
         * Launches with no extras and no request code, so nothing is returned to the caller.
         */
        fun start(context: Context) {
            val intent = Intent(context, SelectLetterBoxActivity::class.java)
            context.startActivity(intent)
        }

    }
}
