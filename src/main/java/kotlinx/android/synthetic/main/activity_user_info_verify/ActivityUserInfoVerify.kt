// Accessors for layout activity_user_info_verify, in place of the old Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.activity_user_info_verify

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.raltetix.news.changchunrb.R

/**
 * Each access looks the view up again; the !! throws a NullPointerException when the activity's
 * current layout has no such id, so use these only after setContentView.
 */
val Activity.btn_user_info_verify: Button get() = findViewById<Button>(R.id.btn_user_info_verify)!!
val Activity.edit_verify_pwd: EditText get() = findViewById<EditText>(R.id.edit_verify_pwd)!!
val Activity.edit_verify_name: EditText get() = findViewById<EditText>(R.id.edit_verify_name)!!
