/*
 * Runs ReminderWorker directly, without WorkManager, by building its WorkerParameters by hand with
 * the title and message inputs. It then reads what was posted through the NotificationManager
 * shadow. The checks cover the worker's result, that exactly one notification was posted, its
 * title and text, and that its content intent targets MainActivity.
 */
package ai.dunno.dict.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ai.dunno.dict.R;
import ai.dunno.dict.activity.MainActivity;
import ai.dunno.dict.utils.autosale.ReminderWorker;
import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sale reminder that the premium sheet schedules shows its title and message; tapping it opens the app. */
@RunWith(RobolectricTestRunner.class)
public class SaleReminderTest {
  @Test
  public void reminderShowsTheSaleAndOpensTheApp() {
    Application app = RuntimeEnvironment.getApplication();
    // The permission is granted first so that the worker is allowed to post the notification.
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    // the input as PremiumBSDF builds it
    Data input = new Data.Builder().putString("title", app.getString(R.string.special_discount_0))
        .putString("message", String.format(app.getString(R.string.discount_50_for_you_0), "40")).build();
    // Only the id, the input Data and a single-thread executor are given. The other runtime
    // services are left null, since doWork is called directly rather than through WorkManager.
    WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
        new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), null, null, null, null);

    // doWork runs on the test thread and must return success.
    assertEquals(ListenableWorker.Result.success(), new ReminderWorker(app, params).doWork());
    List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    assertEquals(1, shown.size());
    assertEquals("Special discount", shadowOf(shown.get(0)).getContentTitle().toString());
    // The "40" formatted into the message string is the figure that must appear in the shown text.
    assertEquals("40% off for you", shadowOf(shown.get(0)).getContentText().toString());
    // getSavedIntent reads the Intent the PendingIntent was built from, so the tap target is
    // checked without firing it.
    assertEquals(MainActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
  }
}
