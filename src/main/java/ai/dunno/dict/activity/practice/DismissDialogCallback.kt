/*
 * Closes the bottom sheet dialog it was given when its callback runs.
 */
package ai.dunno.dict.activity.practice

import ai.dunno.dict.listener.VoidCallback

import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissDialogCallback(private val bottomSheetDialog: BottomSheetDialog) : VoidCallback {

    override fun execute() {
        bottomSheetDialog.dismiss()
    }
}
