/*
 * Keeps the profile bottom sheet from resting in the collapsed state by pushing it back to
 * expanded, and dismisses the owning fragment once the sheet is hidden; slide events are ignored.
 */
package ai.dunno.dict.fragment.dialog

import android.view.View
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class ProfileBSDFBottomSheetCallback(
    private val behavior: BottomSheetBehavior<FrameLayout>,
    private val profileBsdf: ProfileBSDF
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // Hiding the sheet closes the whole dialog fragment rather than leaving it attached
            // and invisible.
            profileBsdf.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

}
