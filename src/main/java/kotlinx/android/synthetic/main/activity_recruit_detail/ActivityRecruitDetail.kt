/*
 * Property accessors for the recruit detail screen. Each one calls findViewById on every access.
 */
package kotlinx.android.synthetic.main.activity_recruit_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout

/*
 * Views of activity_recruit_detail.xml, looked up by the id of the same name.
 */

val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)

val Activity.ivShare: ImageView get() = findViewById(R.id.ivShare)

val Activity.tvApply: TextView get() = findViewById(R.id.tvApply)

/**
 * The load-state container of the detail screen.
 */
val Activity.llLoadState: ContainLoadStateFrameLayout get() = findViewById(R.id.llLoadState)
