/*
 * Mirrors the edited text's current length into a label as "length/limit"; this watcher shows the
 * limit but never truncates.
 */
package com.calrovik.islangpost.ui.mellerix.publish

import android.text.Editable
import android.widget.TextView
import watcher.SimpleTextWatcher

class CharLimitWatcher(private val view: TextView, private val limit: Int) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable) {
        view.text = """${s.length}/$limit"""
    }
}
