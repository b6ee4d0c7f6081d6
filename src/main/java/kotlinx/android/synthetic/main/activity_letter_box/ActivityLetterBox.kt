/*
 * Typed view lookups for the letter box screen. Each access calls findViewById again, and nothing
 * is cached.
 */
package kotlinx.android.synthetic.main.activity_letter_box

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrovik.islangpost.R

/*
 * Views of activity_letter_box.xml, looked up by the id of the same name.
 */

val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)

val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)

val Activity.cvPaper: View get() = findViewById(R.id.cvPaper)
