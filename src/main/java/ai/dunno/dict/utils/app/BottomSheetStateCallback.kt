/*
 * Bottom-sheet callback that stops a dialog's sheet from staying collapsed and dismisses the
 * dialog once the sheet is hidden. It writes state back to the behavior it was built with, so that
 * behavior should belong to the sheet it is registered on.
 */
package ai.dunno.dict.utils.app

import android.view.View
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetStateCallback(private val behavior: BottomSheetBehavior<FrameLayout>, private val bottomSheetDialog: BottomSheetDialog) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Keeps the sheet expanded instead of collapsed; closes the dialog once hidden
        when (newState) {
            // Setting expanded here sends the sheet back up, so a drag down ends either fully
            // expanded or hidden.
            BottomSheetBehavior.STATE_COLLAPSED -> behavior.state = BottomSheetBehavior.STATE_EXPANDED
            BottomSheetBehavior.STATE_HIDDEN -> bottomSheetDialog.dismiss()
        }
    }

    /**
     * Slide progress is ignored; only settled states are acted on.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
