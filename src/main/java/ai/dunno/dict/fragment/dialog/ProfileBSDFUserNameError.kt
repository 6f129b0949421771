/*
 * Once resumed, dismisses any dialog and toasts a generic error for a failed username change.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import android.widget.Toast
import androidx.lifecycle.withResumed

suspend fun ProfileBSDF.resumeUserNameError() {
  lifecycle.withResumed {
    dialog?.dismiss()
    Toast.makeText(activity, R.string.error_occurred, Toast.LENGTH_SHORT).show()
  }
}
