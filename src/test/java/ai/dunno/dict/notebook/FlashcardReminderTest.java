/*
 * Runs the flashcard reminder worker directly with an entry serialised as JSON under "entry". It
 * checks the notification it posts, then sends the word to OpenWordReceiver and checks which
 * activity that starts. Building WorkerParameters by hand lets doWork run synchronously without
 * scheduling through WorkManager.
 */
package ai.dunno.dict.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ai.dunno.dict.R;
import ai.dunno.dict.activity.MainActivity;
import ai.dunno.dict.databases.history_database.model.Entry;
import ai.dunno.dict.workmanager.NotificationFlashcard;
import ai.dunno.dict.workmanager.OpenWordReceiver;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import com.google.gson.Gson;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The flashcard reminder shows its word and meaning in a notification; opening it opens the word in the app. */
@RunWith(RobolectricTestRunner.class)
public class FlashcardReminderTest {
  @Test
  public void reminderShowsWordAndOpensIt() {
    Application app = RuntimeEnvironment.getApplication();
    Entry entry = new Entry(5, 0L, "con buom", "", "", 2, 0, "envi", "butterfly", 0);
    // The worker reads its entry from this JSON string, so the key must be "entry".
    Data input = new Data.Builder().putString("entry", new Gson().toJson(entry)).build();
    WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
        new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), null, null, null, null);

    assertEquals(ListenableWorker.Result.success(), new NotificationFlashcard(app, params).doWork());
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // The notification is looked up by the worker's own id constant, so a post under another id
    // would leave this null.
    Notification shown = Shadows.shadowOf(manager).getNotification(NotificationFlashcard.NOTIFICATION_ID);
    assertNotNull(shown);
    FrameLayout parent = new FrameLayout(app);
    // The expanded RemoteViews are inflated into a throwaway parent so that their text views can
    // be read.
    android.view.View big = shown.bigContentView.apply(app, parent);
    // The stored word "butterfly" is shown with a capital first letter.
    assertEquals("Butterfly", ((TextView) big.findViewById(R.id.tvWord)).getText().toString());
    assertEquals("con buom", ((TextView) big.findViewById(R.id.tvMean1)).getText().toString());

    new OpenWordReceiver().onReceive(app, new Intent().putExtra("word", "butterfly"));
    Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
    // The receiver starts MainActivity and passes the word on under the same "word" key.
    assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals("butterfly", opened.getStringExtra("word"));
  }
}
