/*
 * Reads "title" and "message" from the work's input data and posts one notification; a missing
 * title fails the work without showing anything, and a missing message becomes empty text.
 */
package ai.dunno.dict.utils.autosale

import ai.dunno.dict.google.fcm.MyNotificationManager
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * The sale reminder that PremiumBSDF schedules: shows its "title" and "message" as a notification
 * that opens the app.
 */
class ReminderWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val title = inputData.getString("title") ?: return Result.failure()
        val message = inputData.getString("message") ?: ""
        MyNotificationManager.getInstance(applicationContext)
            .displayNotification(title, message, null, null, null, null, null)
        return Result.success()
    }
}
