/*
 * Schedules and shows a review reminder notification for one dictionary entry.
 * startRemindFlashcard serializes the entry to JSON, picks a delay from its remember state and
 * enqueues one WorkManager job named and tagged by the word. When the job runs, doWork parses that
 * JSON back and hands the entry to createNotification, which builds a custom notification with
 * play and open actions. Scheduling the same word again replaces its pending job. Every reminder
 * is posted under one fixed notification id, so a newer one replaces the one on screen.
 */
package ai.dunno.dict.workmanager

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.lockscreen.util.LockScreenHelper
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.util.concurrent.TimeUnit
import org.json.JSONException

class NotificationFlashcard(private val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {
        fun startRemindFlashcard(context: Context, entry: Entry?) {
            if (entry == null) return
            // Clears any job tagged with this word before the unique enqueue below also replaces
            // it by name.
            WorkManager.getInstance(context).cancelAllWorkByTag(entry.word)
            val entryStr = Gson().toJson(entry)

            val builder = Data.Builder()
            builder.putString("entry", entryStr)
            val workRequest = OneTimeWorkRequest.Builder(NotificationFlashcard::class.java)
                    .setInputData(builder.build()).addTag(entry.word)
            // For example, NOT_SURE waits 2 days, KNOW waits 4 days, and any other state waits 10
            // minutes.
            when (entry.remember) {
                LockScreenHelper.NOT_SURE -> workRequest.setInitialDelay(2, TimeUnit.DAYS)
                LockScreenHelper.KNOW -> workRequest.setInitialDelay(4, TimeUnit.DAYS)
                else -> workRequest.setInitialDelay(10, TimeUnit.MINUTES)
            }

            val oneTimeWorkRequest = workRequest.build()
            try {
                // The word serves as both tag and unique work name, and REPLACE drops a still
                // pending job of that name.
                WorkManager.getInstance(context).enqueueUniqueWork(entry.word, ExistingWorkPolicy.REPLACE, oneTimeWorkRequest)
            } catch (e: IllegalStateException) {

            }
        }

        /**
         * Used both to create the channel and to build the notification on Android O and later.
         */
        const val CHANNEL_ID = "Hanzii Remind Learning"
        /**
         * Shared by every reminder notification and used as the request code of both
         * PendingIntents.
         */
        const val NOTIFICATION_ID = 1992
    }

    override fun doWork(): Result {
        // A missing or unparsable payload leaves entry null, so the job reports failure and posts
        // nothing.
        val entryJson = inputData.getString("entry")
        var entry: Entry? = null
        try {
            entry = Gson().fromJson(entryJson, Entry::class.java)
        } catch (e: JsonSyntaxException) {
        } catch (e: JSONException) {
        }
        if (entry != null) {
            createNotification(entry)
            return Result.success()
        }
        return Result.failure()
    }

    fun createNotification(entry: Entry?) {
        if (entry == null) return
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, importance and sound come from this channel rather than from the
            // builder.
            val notificationChannel = NotificationChannel(CHANNEL_ID,
                    "Remind Learning",
                    android.app.NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.description = "Remind for learning better"
            val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            notificationChannel.setSound(Uri.parse("android.resource://" + context.packageName + "/" + R.raw.new_message), audioAttributes)
            notificationManager?.createNotificationChannel(notificationChannel)
        }
        val word = entry.word
        val phonetic = entry.pronounceOnlyUs
        val mean = entry.mean
        val expandedView = RemoteViews(context.packageName, R.layout.layout_remind_learning)
        // The expanded layout shows the phonetic on its own line and the meaning in tvMean1.
        expandedView.setTextViewText(R.id.tvWord, word.capitalize())
        if (phonetic != null && phonetic.isNotEmpty()) {
            expandedView.setTextViewText(R.id.tvPhonetic, "[$phonetic]")
            expandedView.setViewVisibility(R.id.tvPhonetic, View.VISIBLE)
        }
        expandedView.setTextViewText(R.id.tvMean1, mean)
        expandedView.setViewVisibility(R.id.tvMean1, View.VISIBLE)
        val collapsedView = RemoteViews(context.packageName, R.layout.layout_remind_learning)
        if (phonetic != null && phonetic.isNotEmpty()) {
            // The collapsed layout folds the phonetic into the word line, so "hello" with phonetic
            // "x" reads "Hello [x]", and it puts the meaning in tvMean.
            collapsedView.setTextViewText(R.id.tvWord, word.capitalize() + " [" + phonetic + "]")
        } else collapsedView.setTextViewText(R.id.tvWord, word.capitalize())
        collapsedView.setTextViewText(R.id.tvMean, mean)
        collapsedView.setViewVisibility(R.id.tvMean, View.VISIBLE)
        //add intent
        val playIntent = Intent(context, PlayAudioReceiver::class.java)
        playIntent.putExtra("word", word)
        // FLAG_UPDATE_CURRENT makes the latest word replace the extras of an earlier intent with
        // the same request code. The play and open intents target different receivers, so they
        // stay separate PendingIntents.
        val playPendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, playIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
        expandedView.setOnClickPendingIntent(R.id.btnPlay, playPendingIntent)
        collapsedView.setOnClickPendingIntent(R.id.btnPlay, playPendingIntent)

        val openIntent = Intent(context, OpenWordReceiver::class.java)
        openIntent.putExtra("word", word)

        val parentPendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, openIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
        expandedView.setOnClickPendingIntent(R.id.parent, parentPendingIntent)
        collapsedView.setOnClickPendingIntent(R.id.parent, parentPendingIntent)

        //add remote view
        val builder: Notification.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(context, CHANNEL_ID) else Notification.Builder(context)
        // From Android N on, the notification uses the two custom layouts. Older versions fall
        // back to a plain title and text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(R.drawable.ic_notification)
                    .setCustomContentView(collapsedView)
                    .setCustomBigContentView(expandedView)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
        } else {
            builder.setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle("$word [$phonetic]")
                    .setContentText(mean)
                    .build()

        }
        // Up to Android N, where no channel applies, the sound and maximum priority are set on the
        // notification itself.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            builder.setSound(Uri.parse("android.resource://" + context.packageName + "/" + R.raw.new_message)).setPriority(Notification.PRIORITY_MAX)
        }
        notificationManager?.notify(NOTIFICATION_ID, builder.build())
    }


}
