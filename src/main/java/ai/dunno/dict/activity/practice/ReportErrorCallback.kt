/*
 * Shows an alert with contact details for reporting an error. The phone label comes from string
 * resources, and the alert has an OK button and an empty negative button title.
 */
package ai.dunno.dict.activity.practice

import ai.dunno.dict.R
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.VoidCallback

class ReportErrorCallback(private val activity: PracticeActivity) : VoidCallback {
    override fun execute() {
        SimpleAlert.showAlert(
            activity = activity,
            title = activity.getString(R.string.contact_to_report_error),
            content = "Email: support@contact.example\n${activity.getString(R.string.phoneNumber)} (+00) 000 000 000",
            positiveTitle = activity.getString(R.string.ok),
            negativeTitle = ""
        )
    }
}
