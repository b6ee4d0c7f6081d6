/*
 * Property accessors for the letter box selection screen; each one calls findViewById on every
 * access.
 */
package kotlinx.android.synthetic.main.activity_select_letter_box

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.calrovik.islangpost.R

/*
 * Views of activity_select_letter_box.xml, looked up by the id of the same name.
 */

val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)

val Activity.flPerson: View get() = findViewById(R.id.flPerson)

val Activity.flChildren: View get() = findViewById(R.id.flChildren)
