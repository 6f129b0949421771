/*
 * Schedules a word reminder notification and posts it, using a chain of one-time WorkManager jobs
 * that each schedule the next. startReminderStudy reads the reminder preferences, finds the next
 * active day and time slot, and enqueues one unique job with that delay. doWork picks a word,
 * calls startReminderStudy to queue the following slot, and then builds the notification. Taps on
 * the speaker and on the body are sent as broadcasts to PlayAudioReceiver and OpenWordReceiver,
 * with the word as the "word" extra. Every reminder reuses NOTIFICATION_ID, so a new one replaces
 * the one still shown.
 */
package ai.dunno.dict.workmanager

import ai.dunno.dict.R
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.utils.exts.hasNotificationPermission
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
import androidx.annotation.RequiresApi
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class NotificationWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(
        context, workerParams
    ) {
    /**
     * This is assigned in createNotification before the channel is created, and
     * createNotificationChannel reads it, so the channel must be created after that assignment.
     */
    private var notificationManager: NotificationManager? = null
    private val prefHelper = PrefHelper(context)
    /**
     * This is resolved once when the worker is constructed, from the language stored in
     * preferences.
     */
    private val databaseName = GlobalHelper.getDbName(prefHelper.dbLanguage)

    companion object {
        // The same value serves as the unique work name and as the tag, so REPLACE and
        // cancelAllWorkByTag act on the same job.
        const val WORK_NAME = "Remind Work"
        const val NOTIFICATION_ID = 1992
        const val CHANNEL_ID = "Dunno Remind Learning"

        // Spreads the reminder slots evenly between the first and last reminder times of an active
        // day, then enqueues a job for the next slot. A timeout of 0 cancels the work instead.
        fun startReminderStudy(context: Context) {
            val prefHelper = PrefHelper(context)
            val reminderTimeOut = prefHelper.getReminderTimeout()
            val reminderTimes: List<String>
            val currentCalendar = Calendar.getInstance()
            var currentDay = currentCalendar.get(Calendar.DAY_OF_WEEK)
            if (reminderTimeOut == 0) {
                stopWorkManager(context)
                return
            } else {
                // Times are expected in the form "HH:MM". A value without a colon or with
                // non-digits throws in the lines below.
                reminderTimes = prefHelper.getReminderTime(true).split(":")
            }
            val firstNotifyCalendar = Calendar.getInstance()
            firstNotifyCalendar.apply {
                set(Calendar.HOUR_OF_DAY, reminderTimes[0].toInt())
                set(Calendar.MINUTE, reminderTimes[1].toInt())
                set(Calendar.SECOND, 0)
            }

            val lastNotifyCalendar = Calendar.getInstance()
            val reminderTimesLast = prefHelper.getReminderTime(false).split(":")
            lastNotifyCalendar.apply {
                set(Calendar.HOUR_OF_DAY, reminderTimesLast[0].toInt())
                set(Calendar.MINUTE, reminderTimesLast[1].toInt())
                set(Calendar.SECOND, 0)
            }
            val reminderDayWeek = prefHelper.getReminderDayWeek()
            // en mon tue wed thu fri sat sun in calendar
            val daysOfWeek = arrayListOf(
                Calendar.MONDAY,
                Calendar.TUESDAY,
                Calendar.WEDNESDAY,
                Calendar.THURSDAY,
                Calendar.FRIDAY,
                Calendar.SATURDAY,
                Calendar.SUNDAY
            )

            // get active days of week
            val activeDaysOfWeek = mutableListOf<Int>()
            // Index i of reminderDayWeek maps to daysOfWeek[i], Monday first.
            for (i in reminderDayWeek.indices) {
                if (reminderDayWeek[i]) {
                    activeDaysOfWeek.add(daysOfWeek[i])
                }
            }

            // Advances one day at a time until the day is active and the last slot is still ahead
            // of now. currentCalendar stays at now. When no day is active, the cap of 8 ends the
            // loop. Example: it is Tuesday 21:00, the last time is 20:00, and only Wednesday is
            // active. One step makes the last time Wednesday 20:00, and the loop stops.
            var loop = 0
            // if in setting don't active any day => loop = 8
            while (loop < 8 && (activeDaysOfWeek.indexOf(currentDay) == -1 || currentCalendar.timeInMillis > lastNotifyCalendar.timeInMillis)) {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the value wraps from 7 back
                // to 1.
                currentDay += 1
                if (currentDay > 7) {
                    currentDay = 1
                }
                firstNotifyCalendar.add(Calendar.DAY_OF_MONTH, 1)
                lastNotifyCalendar.add(Calendar.DAY_OF_MONTH, 1)
                loop += 1
            }

            val number = prefHelper.getReminderNumber()
            // Example: with first 08:00, last 20:00 and number 4, the interval is 12 h / 3 = 4 h,
            // giving slots at 08, 12, 16 and 20. With number 1, now 10:00 and first 08:00, the
            // interval is 24 h − 2 h = 22 h, which lands on tomorrow's 08:00.
            val times: Long = if (number > 1) {
                (lastNotifyCalendar.timeInMillis - firstNotifyCalendar.timeInMillis) / (number - 1)
            } else {
                // else number <= 1
                // set is only, so set current day
                24 * 3600 * 1000 - abs(currentCalendar.timeInMillis - firstNotifyCalendar.timeInMillis)
            }

            var initDelay: Long = 0
            // Picks the first slot after now. Example: with those four slots and now at 13:00, i =
            // 2 gives 16:00 and a delay of 3 h.
            for (i in 0..<number) {
                val slotTime = firstNotifyCalendar.timeInMillis + i * times
                if (slotTime > currentCalendar.timeInMillis) {
                    initDelay = slotTime - currentCalendar.timeInMillis
                    break
                }
            }
            // If number is 0 or every slot has passed, the interval is used as the delay.
            if (initDelay <= 0) {
                initDelay = times
            }

            val notificationCallOnce =
                OneTimeWorkRequest.Builder(NotificationWorker::class.java).setInitialDelay(
                    initDelay, TimeUnit.MILLISECONDS
                ).addTag(WORK_NAME).build()

            try {
                // REPLACE drops any pending reminder job, so each call leaves one queued job under
                // WORK_NAME.
                WorkManager.getInstance(context).enqueueUniqueWork(
                    WORK_NAME, ExistingWorkPolicy.REPLACE, notificationCallOnce
                )
            } catch (_: IllegalStateException) {
                // WorkManager may not be initialised yet
            }
        }

        fun stopWorkManager(context: Context) {
            WorkManager.getInstance(context)
                .cancelAllWorkByTag(WORK_NAME)
        }
    }


    /**
     * If the first reminder folder is History, a random history entry is looked up in the
     * dictionary. Otherwise, or when history yields nothing, a random dictionary word is used. If
     * the lookup returns null, a null stays in words and the result is failure.
     */
    override fun doWork(): Result {
        val wordHelper = DictionaryDB.initDB(context, databaseName).getWordHelper
        val db = HistorySQLiteDB.getInstance(context)
        val words = arrayListOf<Word?>()
        // pick a word from history when the first reminder folder is History
        val listFolder =
            prefHelper.getReminderFolder().toMutableList()
        // This compares against the localized resource text, so the stored folder name must match
        // the current locale's string.
        if (listFolder.firstOrNull() == context.getString(R.string.history)) {
            db.handleHistory.getHistoryRandom()?.let { historyRandom ->
                words.add(wordHelper.getWordByWord(historyRandom.word))
            }
        }
        if (words.isEmpty()) {
            words.add(wordHelper.getWordRandom(context))
        }
        // Rescheduling happens before the word check, so the chain continues even when this run
        // fails.
        startReminderStudy(context)
        words.random()?.let { word ->
            createNotification(word)
            return Result.success()
        } ?: return Result.failure()
    }


    private fun createNotification(word: Word) {
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating an existing channel keeps the sound and importance it already has.
            createNotificationChannel()
        }
        var contents: List<Word.Content>? = null

        try {
            val gson = Gson()
            // contentStr holds a JSON array of Word.Content. Malformed JSON or a null string
            // leaves contents null, so mean1 becomes empty.
            contents = gson.fromJson(word.contentStr, Array<Word.Content>::class.java).toList()
        } catch (_: JsonSyntaxException) {
        } catch (_: NullPointerException) {
        }

        val mean1: String =
            contents?.first()?.means?.firstOrNull()?.mean.orEmpty()
        val phonetic = word.pronounceOnlyUs
        // In this layout the phonetic goes to its own view, made visible only when a US
        // pronunciation exists.
        val smallView = RemoteViews(context.packageName, R.layout.layout_remind_learning)
        smallView.setTextViewText(R.id.tvWord, word.word)
        if (!phonetic.isNullOrEmpty()) {
            smallView.setTextViewText(R.id.tvPhonetic, "[${word.pronounceOnlyUs}]")
            smallView.setViewVisibility(R.id.tvPhonetic, View.VISIBLE)
        }
        smallView.setTextViewText(R.id.tvMean1, mean1)
        smallView.setViewVisibility(R.id.tvMean1, View.VISIBLE)

        // Here the phonetic is joined onto the word, and the meaning goes to tvMean instead of
        // tvMean1.
        val largeView = RemoteViews(
            context.packageName,
            R.layout.layout_remind_learning
        )
        if (!phonetic.isNullOrEmpty()) {
            largeView.setTextViewText(
                R.id.tvWord,
                "${word.word} [${word.pronounceOnlyUs}]"
            )
        } else {
            largeView.setTextViewText(
                R.id.tvWord,
                word.word
            )
        }
        largeView.setTextViewText(R.id.tvMean, mean1)
        largeView.setViewVisibility(R.id.tvMean, View.VISIBLE)

        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, which
        // keeps the word current. The two flags are distinct bits, so += acts as a bitwise or.
        var flag = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag += PendingIntent.FLAG_IMMUTABLE
        }
        val intentSpeaker = Intent(context, PlayAudioReceiver::class.java)
        intentSpeaker.putExtra("word", word.word)
        // Both PendingIntents use the same request code but target different receivers, so they
        // stay separate.
        val pendingIntentSpeaker =
            PendingIntent.getBroadcast(context, NOTIFICATION_ID, intentSpeaker, flag)
        largeView.setOnClickPendingIntent(
            R.id.imgSpeaker,
            pendingIntentSpeaker
        )
        smallView.setOnClickPendingIntent(
            R.id.imgSpeaker,
            pendingIntentSpeaker
        )

        val intentOpenWord = Intent(context, OpenWordReceiver::class.java)
        intentOpenWord.putExtra("word", word.word)
        val pendingIntentOpenWord =
            PendingIntent.getBroadcast(context, NOTIFICATION_ID, intentOpenWord, flag)
        largeView.setOnClickPendingIntent(
            R.id.parent,
            pendingIntentOpenWord
        )
        smallView.setOnClickPendingIntent(
            R.id.parent,
            pendingIntentOpenWord
        )

        // Building notification
        @Suppress("DEPRECATION")
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(context, CHANNEL_ID)
        } else {
            Notification.Builder(context)
        }

        // From N, largeView is the collapsed view and smallView the expanded one. Below N, a plain
        // title and text are used instead, and the build() result there is discarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(R.drawable.ic_notification)
                .setCustomContentView(largeView)
                .setCustomBigContentView(smallView)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
        } else {
            builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("${word.word} [${word.pronounceOnlyUs}]")
                .setContentText(mean1).build()
        }
        // From O, the channel carries the sound and importance instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            @Suppress("DEPRECATION")
            builder.setSound(Uri.parse("android.resource://${context.packageName}/${R.raw.duck}"))
                .setPriority(Notification.PRIORITY_MAX)
        }

        // Check permission
        if (context.hasNotificationPermission()) {
            // Without permission nothing is posted, but the next job is already queued.
            notificationManager?.notify(NOTIFICATION_ID, builder.build())
        }
    }

    /**
     * Does nothing while notificationManager is still null.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannel() {
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Remind Learning",
            importance
        )
        channel.description = "Remind for learning better"

        // Add sound
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
        channel.setSound(
            Uri.parse("android.resource://${context.packageName}/${R.raw.duck}"),
            attributes
        )

        notificationManager?.createNotificationChannel(channel)
    }

}
