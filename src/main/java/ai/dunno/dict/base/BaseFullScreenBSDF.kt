/*
 * Bottom sheet dialog fragment whose sheet opens expanded to the stored screen height and stays
 * there. When the dialog is shown, the listener finds the sheet container, sizes it and picks a
 * normal or locked behavior from isDraggable. It then installs a callback that re-expands the
 * sheet and dismisses the dialog once it is hidden.
 */
package ai.dunno.dict.base

import ai.dunno.dict.custom.LockableBottomSheetBehavior
import ai.dunno.dict.fragment.dialog.BaseBSDF
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

open class BaseFullScreenBSDF : BaseBSDF() {
    /**
     * This is read when the dialog is shown and again inside the callback, so set it before
     * showing.
     */
    var isDraggable = true
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheetDialog.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
            if (bottomSheet != null) {
                // The behavior type is fixed at show time; a later change to isDraggable only
                // affects the dragging check in the callback.
                val behavior: BottomSheetBehavior<FrameLayout>? = if (isDraggable) BottomSheetBehavior.from(bottomSheet) else LockableBottomSheetBehavior.from<FrameLayout>(bottomSheet)
                if (bottomSheet.layoutParams != null) {
                    // Height and peek height both use screenHeight: 1920 px makes the sheet and
                    // its collapsed position 1920 px. Without a prefHelper both fall back to 0.
                    bottomSheet.layoutParams.height = prefHelper?.screenHeight ?: 0
                }
                bottomSheet.requestLayout()
                behavior?.peekHeight = prefHelper?.screenHeight ?: 0
                behavior?.isHideable = true
                behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_DRAGGING && !isDraggable) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        // A collapsed sheet is pushed back to expanded, so it only rests expanded
                        // or hidden, and hiding dismisses the dialog.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return bottomSheetDialog
    }
}
