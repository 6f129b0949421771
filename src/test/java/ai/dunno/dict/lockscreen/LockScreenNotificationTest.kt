/*
 * Drives `LockScreenService` through its notification. Entries are seeded in the history database
 * and the lock-screen list, and the notification's remote views are inflated and polled until the
 * expected word shows. Taps are simulated by fetching, with `FLAG_NO_CREATE`, the broadcast the
 * service registered for each button and sending it. A second test destroys the service with the
 * quiz on and runs the queued restart worker by hand, checking that it starts the service again.
 */
package ai.dunno.dict.lockscreen

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.lockscreen.service.ClickEventReceiver
import ai.dunno.dict.lockscreen.service.LockScreenService
import ai.dunno.dict.lockscreen.util.EntrySimpleObject
import ai.dunno.dict.lockscreen.util.LockScreenHelper
import ai.dunno.dict.lockscreen.util.LockScreenPreferenceHelper
import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Robolectric's media player has no playback parameters; a device's has. */
@Implements(MediaPlayer::class)
class MediaPlayerWithSpeed : ShadowMediaPlayer() {
    /**
     * Returns a default `PlaybackParams`, so code that reads the player's speed gets an object to
     * work with under Robolectric.
     */
    @Implementation
    protected fun getPlaybackParams() = PlaybackParams()
}

/** The lock-screen notification shows the notebook's word; the speaker says it, "next" moves on, a tap opens the quiz; stopped while the quiz is on, the service comes back. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaPlayerWithSpeed::class])
class LockScreenNotificationTest {
    /**
     * A getter rather than a stored value, so each test reads its own application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun shownNotification(): View {
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(LockScreenService.serviceId)
        // Applying the `RemoteViews` inflates the layout the service posted under its notification
        // id, giving real views to inspect.
        return notification.contentView.apply(app, FrameLayout(app))
    }

    private fun waitForWord(word: String): View {
        // At most 200 rounds of 20 ms looper time and 10 ms of sleep, about 2 s of real waiting,
        // before giving up.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val view = shownNotification()
            if (view.findViewById<TextView>(R.id.tvWord).text.toString() == word) return view
            Thread.sleep(10)
        }
        throw AssertionError("notification never showed $word")
    }

    /** A tap on a notification button, which must be seen in the shown notification (sized, with its image), sends the PendingIntent that the service gave it. */
    private fun tap(button: Int, id: Int = R.id.parent) {
        // Measures at exactly 360 px wide with a height spec of 0, which is `UNSPECIFIED`, then
        // lays out. This gives each view a real size for the visibility check.
        val shown = shownNotification().apply { measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), 0); layout(0, 0, measuredWidth, measuredHeight) }
        val view = shown.findViewById<View>(id)
        assertTrue("${shown.resources.getResourceEntryName(id)} cannot be seen",
            view.visibility == View.VISIBLE && view.width > 0 && view.height > 0 && (view !is ImageView || view.drawable != null))
        // `FLAG_NO_CREATE` only finds a broadcast that already exists with this request code and
        // an equal intent. So the button's event constant must be the request code the service
        // used.
        PendingIntent.getBroadcast(app, button, Intent(app, ClickEventReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE).send()
        // Delivers the sent broadcast to `ClickEventReceiver` on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun notificationShowsWordsAndOpensTheQuiz() {
        FreshProcess.start()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val db = HistorySQLiteDB.getInstance(app)
        runBlocking {
            // The first meaning holds two senses separated by ';'. The notification must show "quả
            // táo" and "táo", without the bracketed note.
            db.handleEntry.insertSingle(Entry(1, 0, "quả táo (trái cây);táo", "", "", 0, 0, "word", "apple"))
            db.handleEntry.insertSingle(Entry(2, 0, "dòng sông", "", "", 0, 0, "word", "river"))
        }
        // The notebook that the lock screen loaded.
        LockScreenHelper.staticEntrySimpleList.clear()
        // The list refers to entries by id, matching the two rows just inserted.
        LockScreenHelper.staticEntrySimpleList.addAll(listOf(EntrySimpleObject(1, "word"), EntrySimpleObject(2, "word")))

        val played = mutableListOf<DataSource>()
        // Records every source the player is given. Each is reported with a 1000 ms duration and
        // no preparation delay, so playback needs no real media.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(1000, 0) }

        Robolectric.buildService(LockScreenService::class.java).create()
        val first = waitForWord("apple")
        assertEquals("quả táo", first.findViewById<TextView>(R.id.tvMean1).text.toString())
        assertEquals("táo", first.findViewById<TextView>(R.id.tvMean2).text.toString())

        tap(LockScreenService.SPEAKER_CLICK_ENVENT, R.id.imgSpeaker)
        // The speaker plays the Google Translate TTS address for the current word, with the
        // language set to English.
        assertEquals(listOf(DataSource.toDataSource("https://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob&q=apple&tl=en")), played)

        tap(LockScreenService.NEXT_CLICK_EVENT, R.id.imgNext)
        val second = waitForWord("river")
        // "river" has a single meaning, so the second meaning line is hidden.
        assertEquals(View.GONE, second.findViewById<View>(R.id.tvMean2).visibility)

        // With no view id, the tap checks the notification's root `parent` view.
        tap(LockScreenService.PARENT_CLICK_EVENT)
        assertEquals(LockScreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(LockScreenService.isRunning)
    }

    @Test
    fun stoppedServiceRestartsWhileTheQuizIsOn() {
        FreshProcess.start()
        // With the lock screen on, the service's teardown is expected to enqueue its restart work.
        LockScreenPreferenceHelper(app).setLockScreenState(true)
        Robolectric.buildService(LockScreenService::class.java).create().destroy()
        val wm = WorkManagerImpl.getInstance(app)
        // `single` fails if the unique work was never enqueued or holds more than one item.
        val work = wm.getWorkInfosForUniqueWork("Restarting Lockscreen").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // Clears the record of earlier started services, so the next started service can only come
        // from the worker.
        shadowOf(app).clearStartedServices()

        // The restart worker, built as WorkManager builds it when its time comes.
        val params = WorkerParameters(work.id, Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 0, 0,
            wm.configuration.executor, wm.workTaskExecutor, wm.configuration.workerFactory,
            WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor), WorkForegroundUpdater(wm.workDatabase, wm.processor, wm.workTaskExecutor))
        // Running `doWork` directly skips WorkManager's delay and must report success.
        assertEquals(ListenableWorker.Result.success(), RestartLockScreenWorker(app, params).doWork())
        assertEquals(LockScreenService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertTrue(LockScreenService.isRunning)
    }
}
