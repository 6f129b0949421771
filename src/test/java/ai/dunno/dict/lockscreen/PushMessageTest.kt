/*
 * Builds an FCM RemoteMessage by hand and passes it straight to MyFCMService.onMessageReceived,
 * then reads the notification it posted. The title must come from the message's notification part.
 * The content intent must open MainActivity carrying the message's text and notiId as extras.
 */
package ai.dunno.dict.lockscreen

import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.google.fcm.MyFCMService
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message shows a notification whose tap opens the app on the word it carries. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    @Test
    fun pushOpensTheAppOnItsWord() {
        val app = RuntimeEnvironment.getApplication()
        // Granted first so that a notification permission check before posting does not block it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(MyFCMService::class.java).create().get()

        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "/topics/en")
            putString("text", "apple")
            putString("notiId", "12")
            putString("gcm.n.e", "1") // FCM marks a message that carries a notification
            putString("gcm.notification.title", "Word of the day")
            putString("gcm.notification.body", "apple: a round fruit")
        }))

        // single() fails on zero or on several notifications, so exactly one must be posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Word of the day", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // savedIntent is the Intent the PendingIntent was built from, so its target and extras can
        // be checked without sending it.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        // The text data key arrives as the FCM_TEXT extra and notiId as FCM_NOTI_ID, both as
        // strings.
        assertEquals("apple", opened.getStringExtra("FCM_TEXT"))
        assertEquals("12", opened.getStringExtra("FCM_NOTI_ID"))
    }
}
