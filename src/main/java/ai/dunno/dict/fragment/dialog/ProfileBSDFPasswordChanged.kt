/*
 * Suspends until the lifecycle is resumed, then toasts that the password changed and dismisses any
 * dialog.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import android.widget.Toast
import androidx.lifecycle.withResumed

suspend fun ProfileBSDF.resumePasswordChanged() {
  lifecycle.withResumed {
    Toast.makeText(activity, R.string.change_password_successfully, Toast.LENGTH_SHORT).show()
    dialog?.dismiss()
  }
}
