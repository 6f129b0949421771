/*
 * Opens the practice settings dialog on the activity when its callback runs.
 */
package ai.dunno.dict.activity.practice

import ai.dunno.dict.listener.VoidCallback

class SettingDialogCallback(private val activity: PracticeActivity) : VoidCallback {
    override fun execute() {
        activity.showSettingDialog()
    }
}
