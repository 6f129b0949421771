/*
 * Runs a foreground service whose ongoing notification shows one word from
 * LockScreenHelper.staticEntrySimpleList with its pronunciation and up to two meanings. onCreate
 * fills the companion fields (preferences, speech helper, notification manager, database, starting
 * position). It then builds either a plain text notification when the list is empty, or a
 * RemoteViews layout whose buttons broadcast to ClickEventReceiver. setWord looks the chosen item
 * up through the database, rewrites the shared RemoteViews and reposts the notification under the
 * same id. Because this state lives in the companion object, ClickEventReceiver reads and changes
 * it directly.
 */
package ai.dunno.dict.lockscreen.service

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.lockscreen.RestartLockScreenWorker
import ai.dunno.dict.lockscreen.util.EntrySimpleObject
import ai.dunno.dict.lockscreen.util.LockScreenHelper
import ai.dunno.dict.lockscreen.util.LockScreenPreferenceHelper
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.exts.hasNotificationPermission
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews

class LockScreenService : Service() {

    /**
     * Companion fields stay null until onCreate assigns them, so setWord does nothing before the
     * service has built remoteView.
     */
    companion object {
        var isRunning: Boolean = false
        val channelId = "LockScreen Service"
        val channelName = "LockScreen Service"
        val serviceId = 1001
        val ACTION_INTENT = "action_intent"
        val SPEAKER_CLICK_ENVENT = 0
        val NEXT_CLICK_EVENT = 1
        val PARENT_CLICK_EVENT = 2

        var historyDatabase: HistorySQLiteDB? = null
        var audioHelper: SpeakTextHelper? = null
        var lockScreenPreferenceHelper: LockScreenPreferenceHelper? = null

        /**
         * Index into staticEntrySimpleList, seeded from preferences in onCreate and advanced by
         * ClickEventReceiver.
         */
        var currentPosition = 0

        var entry: Entry? = null

        var remoteView: RemoteViews? = null
        var notification: Notification? = null

        var notificationManager: NotificationManager? = null

        fun setWord(position: Int) {
            if (remoteView == null) return

            // Positions outside the list are ignored, so an empty list never reaches the lookup.
            if (position < 0 || position >= LockScreenHelper.staticEntrySimpleList.size) return

            val entrySimpleObject: EntrySimpleObject = LockScreenHelper.staticEntrySimpleList[position]

            // entry is assigned before the null check, so after a failed lookup the speaker button
            // speaks nothing.
            historyDatabase?.handleEntry?.getEntryAvailable(entrySimpleObject) { result ->
                entry = result
                if (result == null) return@getEntryAvailable
                remoteView?.setTextViewText(R.id.tvWord, result.word)
                remoteView?.setTextViewText(R.id.tvPinyin, "[${result.pronounceStr}]")

                // Only the first two ";"-separated meanings are shown; parenthesised groups
                // without nested parentheses are stripped, e.g. "apple (fruit)" becomes "apple",
                // while "(only)" would become empty and so is shown unchanged.
                val means = result.mean.split(";")
                if (means.isNotEmpty() && means[0].isNotEmpty()) {
                    val removeBraces = means[0]
                        .replace(Regex("\\([^()]+?\\)"), "")
                        .trim()
                    remoteView?.setTextViewText(
                        R.id.tvMean1,
                        if (removeBraces.isNotEmpty()) removeBraces
                        else means[0]
                    )
                }

                // The second meaning row is hidden when there is no non-empty second part, so a
                // previous word's second meaning does not linger.
                if (means.size >= 2 && means[1].isNotEmpty()) {
                    remoteView?.setViewVisibility(R.id.tvMeanNum2, View.VISIBLE)
                    remoteView?.setViewVisibility(R.id.tvMean2, View.VISIBLE)

                    val removeBraces = means[1]
                        .replace(Regex("\\([^()]+?\\)"), "")
                        .trim()
                    remoteView?.setTextViewText(
                        R.id.tvMean2,
                        if (removeBraces.isNotEmpty()) removeBraces
                        else means[1]
                    )
                } else {
                    remoteView?.setViewVisibility(R.id.tvMeanNum2, View.GONE)
                    remoteView?.setViewVisibility(R.id.tvMean2, View.GONE)
                }


                // Notifying with serviceId replaces the existing notification so the edited
                // RemoteViews become visible; nothing is posted without notification permission.
                historyDatabase?.context?.let {
                    if (it.hasNotificationPermission()) {
                        notificationManager?.notify(serviceId, notification)
                    }
                }
            }
        }
    }

    /**
     * Order matters: the preference helper and historyDatabase must exist before
     * setupNotificationWithLayout, because it reads the stored position and calls setWord.
     */
    override fun onCreate() {
        super.onCreate()
        lockScreenPreferenceHelper = LockScreenPreferenceHelper(this)
        audioHelper = SpeakTextHelper.newInstance(this)
        isRunning = true
        notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        currentPosition = lockScreenPreferenceHelper?.currentPosition ?: 0

        historyDatabase = HistorySQLiteDB.getInstance(this)
        // Below Android O the service is not moved to the foreground here; its notification
        // appears only when setWord's callback calls notify, and with an empty list it is never
        // posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification = getNotification()
            if (notification != null) {
                try {
                    // From Android 14 startForeground needs a declared service type, here special
                    // use.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        startForeground(serviceId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
                    } else {
                        startForeground(serviceId, notification)
                    }
                } catch (e: RuntimeException) {
                }
            }
        } else setupNotificationWithLayout()
        // This clears default sound, vibration and lights on the stored object, which later notify
        // calls from setWord reuse.
        notification?.defaults = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // A restart worker is scheduled only while the lock-screen setting reported by
        // getLockScreenState is on.
        if (lockScreenPreferenceHelper?.getLockScreenState() == true) {
            RestartLockScreenWorker.startServiceWorker(this)
        }
        isRunning = false
        audioHelper?.stop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(serviceId)
        }
    }

    /**
     * IMPORTANCE_LOW posts without sound; creating a channel whose id already exists does not add
     * a second one.
     */
    private fun createNotificationChannel() {
        NotificationChannel(
            channelId, channelName, NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Learning every where with lock screen"
        }.also {
            getSystemService(NotificationManager::class.java)
                ?.createNotificationChannel(it)
        }
    }

    /**
     * The channel is created first so the notification built on channelId has a channel to be
     * posted to.
     */
    private fun getNotification(): Notification? {
        createNotificationChannel()
        setupNotificationWithLayout()
        return notification
    }

    private fun setupNotificationWithLayout() {
        // With no words, a plain notification without buttons is built, so ClickEventReceiver
        // receives nothing from it.
        if (LockScreenHelper.staticEntrySimpleList.isEmpty()) {
            notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(this, channelId)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.slogan_learning))
                    .setSmallIcon(R.drawable.ic_notification)
                    .build()
            } else {
                Notification.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.slogan_learning))
                    .setSmallIcon(R.drawable.ic_notification)
                    .build()
            }
        } else {
            setRemoteView()
            // setWord uses the position stored in preferences, which at onCreate equals
            // currentPosition.
            lockScreenPreferenceHelper?.currentPosition?.let { setWord(it) }
        }
    }

    private fun setRemoteView() {
        // Each call replaces remoteView, and setWord writes into whichever instance is current.
        remoteView = RemoteViews(packageName, R.layout.layout_lockscreen_notification)

        val speakIntent = Intent(this, ClickEventReceiver::class.java)
        speakIntent.putExtra(ACTION_INTENT, SPEAKER_CLICK_ENVENT)
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else
            PendingIntent.FLAG_UPDATE_CURRENT
        // Each button uses its event code as the request code; the three intents differ only in
        // extras, so identical request codes would make FLAG_UPDATE_CURRENT collapse them into one
        // PendingIntent.
        var intent = PendingIntent.getBroadcast(
            this,
            SPEAKER_CLICK_ENVENT,
            speakIntent,
            flag
        )
        remoteView!!.setOnClickPendingIntent(R.id.imgSpeaker, intent)

        val nextIntent = Intent(this, ClickEventReceiver::class.java)
        nextIntent.putExtra(ACTION_INTENT, NEXT_CLICK_EVENT)
        intent = PendingIntent.getBroadcast(this, NEXT_CLICK_EVENT, nextIntent, flag)
        remoteView!!.setOnClickPendingIntent(R.id.imgNext, intent)

        val showIntent = Intent(this, ClickEventReceiver::class.java)
        showIntent.putExtra(ACTION_INTENT, PARENT_CLICK_EVENT)
        intent = PendingIntent.getBroadcast(this, PARENT_CLICK_EVENT, showIntent, flag)
        remoteView!!.setOnClickPendingIntent(R.id.parent, intent)

        // From Android O the builder needs the channel id; N to N_MR1 use setCustomContentView and
        // older versions setContent, with FLAG_ONGOING_EVENT keeping the notification from being
        // swiped away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = Notification.Builder(this, channelId)
                .setCustomContentView(remoteView)
                .setSmallIcon(R.drawable.ic_notification)
                .build()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notification = Notification.Builder(this)
                    .setCustomContentView(remoteView)
                    .setSmallIcon(R.drawable.ic_notification)
                    .build()
                notification?.flags = Notification.FLAG_ONGOING_EVENT
            } else {
                notification = Notification.Builder(this)
                    .setContent(remoteView)
                    .setSmallIcon(R.drawable.ic_notification)
                    .build()
                notification?.flags = Notification.FLAG_ONGOING_EVENT
            }
        }
    }

    /**
     * Binding is not supported; the service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; the intent is not
     * read, since all setup happens in onCreate.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }
}
