/*
 * Drives SyncNoteWorker directly against StubServer and checks both the local rows and what the
 * server reports. sync() builds WorkerParameters that carry only the token, runs doWork on the
 * test thread and drains the main looper. server() reads from or posts to the notebook API with
 * the same token as Authorization. The single test runs in steps that depend on each other: it
 * creates a notebook and a word locally and syncs, then renames and syncs, then adds a notebook on
 * the server and syncs it down.
 */
package ai.dunno.dict.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ai.dunno.dict.databases.history_database.model.Category;
import ai.dunno.dict.databases.history_database.model.Entry;
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB;
import ai.dunno.dict.workmanager.SyncNoteWorker;
import android.app.Application;
import android.os.Looper;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.net.ssl.HttpsURLConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import stubserver.StubServer;

/** SyncNoteWorker against the stand-in notebook server: an offline notebook and its word, then an offline rename, reach the server; a notebook made elsewhere comes back. */
@RunWith(RobolectricTestRunner.class)
public class NotebookSyncTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final HistorySQLiteDB db = HistorySQLiteDB.Companion.getInstance(app);
  /**
   * Unique per instance. It serves both as the worker's token and as part of every notebook name,
   * keeping each run's data apart.
   */
  private final String token = "token-" + System.nanoTime();

  private ListenableWorker.Result sync() {
    Data input = new Data.Builder().putString(SyncNoteWorker.ARGUMENT_TOKEN, token).build();
    // Only the id, the input data and a single-thread executor are filled in; the other slots are
    // empty or zero.
    WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
        new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), null, null, null, null);
    // doWork returns its Result directly, so the sync has finished when this line returns.
    ListenableWorker.Result result = new SyncNoteWorker(app, params).doWork();
    // Runs anything the worker posted to the main looper before the test reads the database.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    return result;
  }

  private String server(String method, String kind, String body) throws Exception {
    // Each call opens a fresh connection, with the kind (categories or entries) as the last path
    // segment.
    HttpsURLConnection c = (HttpsURLConnection) new URL("https://api.dunno.ai/api/notebook/" + kind + "?time=0").openConnection();
    c.setRequestMethod(method);
    c.setRequestProperty("Authorization", token);
    // A null body means a plain request with no output stream, as every GET here sends.
    if (body != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/json");
      c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
    }
    // Reading the response completes the request; an error status makes getInputStream throw,
    // which fails the test.
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /**
   * Same 5 s, 10 ms polling as the Kotlin store test, taking a BooleanSupplier.
   */
  private void waitFor(java.util.function.BooleanSupplier check) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!check.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(10);
      Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void offlineChangesSyncBothWays() throws Exception {
    // Started before any network call, so that both the worker and server() reach it.
    StubServer.start();
    String name = "travel " + token;
    // One-element arrays let the lambdas set a flag, since Java lambdas can only capture
    // effectively final locals.
    boolean[] done = {false};
    // The Kotlin callbacks return Unit, so these Java lambdas return null; the trailing 0 and
    // false are arguments the Kotlin callers leave out.
    db.getHandleCategory().insertCategories(name, () -> { done[0] = true; return null; }, e -> { done[0] = true; return null; }, 0, false);
    waitFor(() -> done[0]);
    Entry word = new Entry(-1, System.currentTimeMillis(), "hanh ly", "", "/ˈlʌɡɪdʒ/", 0, 0, "envi", "luggage", 0);
    Entry[] added = {null};
    // The extra true is another argument the Kotlin callers leave out.
    db.getHandleEntry().insertRemoveEntry(word, db.getHandleCategory().getCategoryByName(name), true, (e, m) -> { added[0] = e; return null; });
    waitFor(() -> added[0] != null);

    assertEquals(ListenableWorker.Result.success(), sync());
    Category synced = db.getHandleCategory().getCategoryByName(name);
    // A positive server key and dirty 0 show the notebook was uploaded and is no longer marked for
    // sync.
    assertTrue(synced.getServer_key() > 0);
    assertEquals(0, synced.getDirty());
    assertTrue(server("GET", "categories", null).contains("\"name\":\"" + name + "\""));
    String entries = server("GET", "entries", null);
    // The entry must be filed under the notebook's server key, not its local id; the body is the
    // failure message.
    assertTrue(entries, entries.contains("luggage") && entries.contains("\"category_id\":" + synced.getServer_key()));

    // A separate copy is renamed so updateCategory receives the old and the new state apart.
    Category renamed = db.getHandleCategory().getCategoryByName(name);
    renamed.setName("trip " + token);
    db.getHandleCategory().updateCategory(synced, renamed);
    assertEquals(ListenableWorker.Result.success(), sync());
    String categories = server("GET", "categories", null);
    // The old name must be gone from the server, not kept beside the new one.
    assertTrue(categories, categories.contains("\"name\":\"trip " + token + "\"") && !categories.contains(name));

    // A notebook created on the server; the next sync must bring it into the local database.
    server("POST", "categories", "{\"data\":[\"phone " + token + "\"]}");
    assertEquals(ListenableWorker.Result.success(), sync());
    assertNotNull(db.getHandleCategory().getCategoryByName("phone " + token));
  }
}
