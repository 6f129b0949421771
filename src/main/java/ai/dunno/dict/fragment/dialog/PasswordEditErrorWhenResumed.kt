/*
 * Once the fragment is resumed, dismisses any dialog first and then shows a generic error toast.
 */
package ai.dunno.dict.fragment.dialog

import android.widget.Toast

import ai.dunno.dict.R

import androidx.lifecycle.withResumed

internal suspend fun ProfileBSDF.showPasswordEditErrorWhenResumed() {
    lifecycle.withResumed {
        dialog?.dismiss()
        Toast.makeText(activity, R.string.error_occurred, Toast.LENGTH_SHORT)
            .show()
    }

}
