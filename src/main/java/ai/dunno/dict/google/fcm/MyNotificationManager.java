/*
 * Posts a system notification that reopens MainActivity with the FCM data fields as intent extras.
 * A lazily created, process-wide instance holds the context it was first given.
 * displayNotification checks notification permission, builds the pending intent, ensures the
 * channel exists on Android O and later, then posts.
 */
package ai.dunno.dict.google.fcm;

import ai.dunno.dict.R;
import ai.dunno.dict.activity.MainActivity;
import ai.dunno.dict.utils.exts.ContextExtKt;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class MyNotificationManager {
    private static MyNotificationManager mInstance;
    private final Context mCtx;

    private MyNotificationManager(Context context) {
        mCtx = context;
    }

    /**
     * synchronized keeps concurrent first calls from creating two instances; any context passed
     * after the first is ignored.
     */
    public static synchronized MyNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }

    public void displayNotification(String title, String body, String text, String json, String postSlug, String notiId, String from) {
        if (!ContextExtKt.hasNotificationPermission(mCtx)) {
            return;
        }
        Intent intent = new Intent(mCtx, MainActivity.class);
        intent.putExtra("FCM_TEXT", text);
        intent.putExtra("FCM_ARRAY", json);
        intent.putExtra("FCM_POST_SLUG", postSlug);
        intent.putExtra("FCM_NOTI_ID", notiId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int i = 0;
        // FLAG_IMMUTABLE is only available from API 23; FLAG_UPDATE_CURRENT makes an existing
        // matching PendingIntent take the new extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            i = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            i = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // The request code is fixed at 0, so these notifications share one PendingIntent, which
        // carries the latest message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, 0, intent, i);

        String CHANNEL_ID = mCtx.getString(R.string.default_notification_channel_id);

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mCtx, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(uri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O, a notification must belong to an existing channel, so the channel is
        // created before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Wordly channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed ID 0 means each new notification replaces the previous one rather than
        // stacking.
        notificationManager.notify(0, builder.build());

    }
}
