/*
 * Handles a tap on the reminder body. It dismisses the reminder notification and opens
 * MainActivity in a new task, passing the tapped word as the "word" extra. It does nothing when
 * the context is null or the word is missing or empty.
 */
package ai.dunno.dict.workmanager

import ai.dunno.dict.activity.MainActivity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat

class OpenWordReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        // open application
        val word = intent?.extras?.getString("word")
        if (word.isNullOrEmpty()) return
        val newIntent = Intent(context, MainActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(NotificationWorker.NOTIFICATION_ID)
        newIntent.putExtra("word", word)
        try {
            context.startActivity(newIntent)
        } catch (e: RuntimeException) {
            // ignore when the activity cannot be started
        }

    }
}
