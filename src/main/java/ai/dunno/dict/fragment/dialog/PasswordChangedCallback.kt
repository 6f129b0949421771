/*
 * Waits until the fragment is resumed, then shows a password-changed toast and dismisses the
 * dialog if one exists.
 */
package ai.dunno.dict.fragment.dialog

import android.widget.Toast

import ai.dunno.dict.R

import androidx.lifecycle.withResumed

internal suspend fun ProfileBSDF.showPasswordChangedWhenResumed() {
    lifecycle.withResumed {
        Toast.makeText(
            activity,
            R.string.change_password_successfully, Toast.LENGTH_SHORT
        )
            .show()
        dialog?.dismiss()
    }

}
