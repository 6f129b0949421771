/*
 * Asks the user to confirm leaving practice with an OK/Cancel alert. Only the positive button is
 * given an action, which finishes the practice activity through FinishActivityCallback.
 */
package ai.dunno.dict.activity.practice

import ai.dunno.dict.R
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.VoidCallback

class ExitConfirmCallback(private val activity: PracticeActivity) : VoidCallback {
    override fun execute() {
        SimpleAlert.showAlert(activity = activity,
            title = activity.getString(R.string.confirm_exit_practice),
            content = activity.getString(R.string.confirm_exit_practice_desc),
            positiveTitle = activity.getString(R.string.ok),
            negativeTitle = activity.getString(R.string.cancel),
            positiveClickListener = FinishActivityCallback(activity))
    }
}
