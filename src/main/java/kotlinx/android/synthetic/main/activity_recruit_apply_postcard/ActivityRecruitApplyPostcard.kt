/*
 * Property accessors for the postcard application form. Each access looks the view up again by id,
 * so read a field once into a local when its text is used several times.
 */
package kotlinx.android.synthetic.main.activity_recruit_apply_postcard

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calrovik.islangpost.R

/*
 * Views of activity_recruit_apply_postcard.xml, looked up by the id of the same name.
 */

val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)

val Activity.tvCommit: TextView get() = findViewById(R.id.tvCommit)

/**
 * The sender field; the recipient fields and the reason below it complete the form.
 */
val Activity.etSender: EditText get() = findViewById(R.id.etSender)

val Activity.etRecipients: EditText get() = findViewById(R.id.etRecipients)

val Activity.etRecipientAddress: EditText get() = findViewById(R.id.etRecipientAddress)

val Activity.etRecipientPhone: EditText get() = findViewById(R.id.etRecipientPhone)

val Activity.etRecipientPostcode: EditText get() = findViewById(R.id.etRecipientPostcode)

val Activity.etReason: EditText get() = findViewById(R.id.etReason)
