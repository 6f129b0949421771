/*
 * Callback that shows the given reminder dialog fragment through the activity's support fragment
 * manager. The cast throws unless the activity is an AppCompatActivity.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.fragment.dialog.ReminderStudyDF
import ai.dunno.dict.listener.VoidCallback

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity

class ReminderStudySecondCallback(private val reminderDF: ReminderStudyDF, private val context: Activity) :
    VoidCallback {
    override fun execute() {
        // The isAdded guard keeps an attached fragment from being shown again.
        if (!reminderDF.isAdded) reminderDF.show((context as AppCompatActivity).supportFragmentManager, reminderDF.tag)
    }
}
