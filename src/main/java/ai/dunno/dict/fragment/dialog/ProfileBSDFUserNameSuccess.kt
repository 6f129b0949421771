/*
 * Once resumed, applies a new username to preferences and the view, toasts success and dismisses
 * the dialog.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import android.widget.Toast
import androidx.lifecycle.withResumed

suspend fun ProfileBSDF.resumeUserNameSuccess(username: String) {
  lifecycle.withResumed {
    // If the helper or profile is null, only the view updates.
    prefHelper?.userProfile?.username = username
    binding.tvUsername.text = username
    Toast.makeText(activity, R.string.change_usename_successfully, Toast.LENGTH_SHORT).show()
    dialog?.dismiss()
  }
}
