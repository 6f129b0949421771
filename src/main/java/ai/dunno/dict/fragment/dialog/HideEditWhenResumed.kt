/*
 * Suspends until the fragment is resumed, then hides the edit card on the profile sheet.
 */
package ai.dunno.dict.fragment.dialog

import androidx.core.view.isVisible
import androidx.lifecycle.withResumed

internal suspend fun ProfileBSDF.hideEditWhenResumed() {
    lifecycle.withResumed {
        binding.cardEdit.isVisible = false
    }

}
