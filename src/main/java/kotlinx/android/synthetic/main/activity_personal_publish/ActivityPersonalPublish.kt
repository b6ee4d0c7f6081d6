/*
 * Property accessors for the views of the personal publish screen. Each getter runs findViewById
 * on every access, so keep the result in a local when a view is used several times. If an id is
 * absent from the current content view, accessing its property fails, because findViewById then
 * returns null for a non-null type.
 */
package kotlinx.android.synthetic.main.activity_personal_publish

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calrovik.islangpost.R

/*
 * Views of activity_personal_publish.xml, looked up by the id of the same name.
 */

val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)

val Activity.ivPortrait: ImageView get() = findViewById(R.id.ivPortrait)

val Activity.tvName: TextView get() = findViewById(R.id.tvName)

val Activity.tvGender: TextView get() = findViewById(R.id.tvGender)

val Activity.ivGender: ImageView get() = findViewById(R.id.ivGender)

val Activity.tvAddress: TextView get() = findViewById(R.id.tvAddress)

/**
 * A second address field, separate from tvAddress.
 */
val Activity.tvAddress1: TextView get() = findViewById(R.id.tvAddress1)

val Activity.tvConstellation: TextView get() = findViewById(R.id.tvConstellation)

val Activity.tvSignature: TextView get() = findViewById(R.id.tvSignature)

val Activity.tvLimitWorld: TextView get() = findViewById(R.id.tvLimitWorld)

val Activity.etWasLooking: EditText get() = findViewById(R.id.etWasLooking)

val Activity.tvCommit: TextView get() = findViewById(R.id.tvCommit)
