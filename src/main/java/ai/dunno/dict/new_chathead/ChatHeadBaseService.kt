/*
 * Runs the chat head as a foreground service and leaves extra setup to subclasses. onCreate moves
 * the service to the foreground with a low-importance notification, registers it on the default
 * EventBus, builds a ChatHeadViewManager from the application context and then calls init().
 * onDestroy unregisters it and destroys the view. onStartCommand stops the service when overlay
 * permission is missing or the intent is null, and otherwise asks to be restarted. Subclasses
 * react to EventState posts by overriding onEventBus.
 */
package ai.dunno.dict.new_chathead

import ai.dunno.dict.R
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.google.admob.EventState

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Build
import android.os.IBinder

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class ChatHeadBaseService : Service() {
    companion object {
        private const val NOTIFICATION_ID = 7654
    }

    /**
     * Null until onCreate runs, and it stays null if applicationContext is null.
     */
    protected var chatHeadViewManager: ChatHeadViewManager?=null
    protected abstract fun init()

    protected val context: Context? get() = applicationContext

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate() {
        super.onCreate()
        // From API 34 the three-argument call declares the special-use foreground type. Older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            this.startForeground(
                NOTIFICATION_ID,
                getForegroundNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            )
        } else {
            this.startForeground(NOTIFICATION_ID, getForegroundNotification())
        }
        EventBus.getDefault().register(this);
        chatHeadViewManager = context?.let { ChatHeadViewManager(it) }
        // init() runs last, so a subclass already has the bus registration and the view manager.
        init();
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
        chatHeadViewManager?.destroyView()
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun getForegroundNotification(): Notification {
        // Channels exist only from API 26. The id here must match the one given to the builder
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                "chat_head_chanel_id", "Quick_Search",
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = "Sample_Dictionary_Quick_Search"
            channel.enableLights(true)
            channel.lightColor = Color.BLUE
            notificationManager.createNotificationChannel(channel)
        }
        val notificationIntent = Intent(applicationContext, MainActivity::class.java)
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        // FLAG_IMMUTABLE is added from API 23 on.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent = PendingIntent.getActivity(applicationContext, 1, notificationIntent, flags)
        return NotificationCompat.Builder(this, "chat_head_chanel_id")
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle("Example Dictionary")
            .setContentText(this.getString(R.string.chat_head_content))
            .build()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without overlay permission the service stops, and START_NOT_STICKY keeps the system from
        // restarting it.
        if (!OverlayPermission.hasRuntimePermissionToDrawOverlay(applicationContext)) {
            stopSelf()
            return START_NOT_STICKY
        }
        // The system passes a null intent when it recreates a sticky service, so such a restart
        // ends here.
        if (intent == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    @Subscribe
    open fun onEventBus(event: EventState){

    }
}
