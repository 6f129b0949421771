/*
 * Handles incoming Firebase Cloud Messaging messages by reading four optional data fields. When
 * the message carries a notification payload, it hands the title, body, those fields and the
 * sender to MyNotificationManager for display.
 */
package ai.dunno.dict.google.fcm;

import ai.dunno.dict.utils.app.PrefHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFCMService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String text = "";
        String json = "";
        String postSlug = "";
        String notiId = "";
        // A key missing from the data map yields null, so any field may be null even when the map
        // is non-empty.
        if (remoteMessage.getData().size() > 0) {
            text = remoteMessage.getData().get("text");
            json = remoteMessage.getData().get("json");
            postSlug = remoteMessage.getData().get("postSlug");
            notiId = remoteMessage.getData().get("notiId");
        }
        PrefHelper prefHelper = new PrefHelper(this);

        // && binds tighter than ||, so display happens when text is non-empty or the max-ping flag
        // is off; a message with text is shown even under max ping.
        if (text != null && !text.isEmpty() || !prefHelper.isMaxPing()) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            if (notification != null) {
                String title = notification.getTitle();
                String body = notification.getBody();
                MyNotificationManager.getInstance(this).displayNotification(title, body, text, json, postSlug, notiId, remoteMessage.getFrom());
            }
        }
    }

    @Override
    public void onNewToken(String s) {

    }
}
