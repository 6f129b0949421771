/*
 * Runs the app's start as the launcher would, against StubServer. On the first start the app goes
 * to the language screen and downloads the English dictionary, and later starts go straight to
 * MainActivity. launch() resolves and builds an activity, follow() takes the intent an activity
 * queued, and downloadEnglish() builds and runs DownloadDBService from the queued start. Further
 * tests cover a newer database being offered and downloaded again, shared text opening a lookup,
 * and the offline state.
 */
package ai.dunno.dict.start

import ai.dunno.dict.R
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.activity.SelectLanguageActivity
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.utils.async.DownloadDBService
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import stubserver.StubServer
import java.time.Duration

/** The start as the launcher runs it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Every test starts with empty dbVersions; the test that needs a newer version sets it
        // itself.
        StubServer.start().state.dbVersions.clear()
        // The external storage directory reports a million blocks in total, free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        // The user allows notifications, so the language screen asks nothing.
        shadowOf(app as android.app.Application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // Only the activities that the manifest declares can be started.
        shadowOf(app as android.app.Application).checkActivities(true)
    }

    /** Starts the activity that the package manager resolves for the intent (the launcher's by default). */
    private fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): Activity {
        // Resolves the intent through the package manager, so the test fails if the manifest
        // routes it elsewhere.
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        // Naming the resolved class gives the built activity the explicit intent a real launch
        // would.
        intent.setClassName(target.packageName, target.name)
        // asSubclass fails at once if the resolved class is not an Activity.
        return Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity::class.java), intent).setup().get()
    }

    /** Runs the main looper and waits for background work until [done] holds (10 s at most). */
    private fun waitUntil(done: () -> Boolean) {
        // 200 rounds, each 500 ms of looper clock plus a 50 ms sleep: up to 100 s of looper time
        // but about 10 s of real waiting.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // Checked after the looper runs, so one round is always spent even if done() already
            // holds.
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // Takes the next started intent off the queue and fails if it names a different class.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, next.component!!.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /** Picks English, continues, and plays the system's part of starting and stopping the download service. */
    private fun downloadEnglish(select: SelectLanguageActivity, pick: Boolean = true): Intent {
        if (pick) {
            select.binding.layoutEnglish.performClick()
            waitUntil { select.binding.layoutConfirm.visibility == View.VISIBLE }
            tap(select.binding.tvContinue)
        }
        // Waits for the continue tap to queue the service start.
        waitUntil { shadowOf(app as android.app.Application).peekNextStartedService() != null }
        val service = shadowOf(app as android.app.Application).nextStartedService
        // Flags 0 and start id 1; the service then downloads and stops itself, which the next line
        // waits for.
        val controller = Robolectric.buildService(DownloadDBService::class.java, service).create().startCommand(0, 1)
        waitUntil { shadowOf(controller.get()).isStoppedBySelf }
        controller.destroy()
        // After the download, the language screen queues the next activity, which is returned
        // rather than built.
        waitUntil { shadowOf(select).peekNextStartedActivity() != null }
        return shadowOf(select).nextStartedActivity
    }

    @Test
    fun firstStartDownloadsTheDictionaryAndLaterStartsGoStraightToMain() {
        val select = follow(launch(), SelectLanguageActivity::class.java)
        // A launcher start opens the language screen with TYPE 0; the default of -1 would show up
        // if the extra were missing.
        assertEquals(0, select.intent.getIntExtra("TYPE", -1))
        val next = downloadEnglish(select)
        // The download must leave progress above 0, the enen.db file present and en stored as the
        // dictionary language.
        assertTrue(select.binding.progressHorizontal.progress > 0)
        assertTrue(DictionaryDB(app, "enen.db").isExistDb())
        assertEquals("en", PrefHelper(app).getDBLanguage())

        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // MainActivity's bottom navigation has five items.
        assertEquals(5, main.binding.navigation.menu.size())

        // A second launch must now go straight to MainActivity.
        follow(launch(), MainActivity::class.java)
    }

    @Test
    fun aNewerDatabaseIsOfferedAndDownloadedAgain() {
        downloadEnglish(follow(launch(), SelectLanguageActivity::class.java))
        // Local version 1 against the server's version 2 must make the start offer the newer
        // database.
        PrefHelper(app).setCurrentEngVer(1)
        StubServer.start().state.dbVersions["en"] = 2
        val main = follow(launch(), MainActivity::class.java)
        // Finds a showing dialog whose message is the download prompt; lastOrNull takes the most
        // recent one.
        val offer = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing &&
            it.findViewById<android.widget.TextView>(android.R.id.message)?.text == app.getString(R.string.download_db_to_continue) } }
        waitUntil { offer() != null }
        tap((offer() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val select = follow(main, SelectLanguageActivity::class.java)
        // The language screen reopens in its download-new-English mode, so no language is picked
        // again (pick = false).
        assertEquals(SelectLanguageActivity.DOWNLOAD_NEW_EN, select.intent.getIntExtra("TYPE", -1))
        downloadEnglish(select, pick = false)
        // The stored version moves up to the server's 2.
        assertEquals(2, PrefHelper(app).getCurrentEngVer())
    }

    @Test
    fun sharedTextOpensItsLookup() {
        downloadEnglish(follow(launch(), SelectLanguageActivity::class.java))
        // A text/plain SEND must resolve to an activity that passes the text on to MainActivity as
        // ACTION_PROCESS_TEXT.
        val splash = launch(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "apple"))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("apple", next.getStringExtra("ACTION_PROCESS_TEXT"))
    }

    @Test
    fun noNetworkShowsTheNoInternetState() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, so the device reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        val select = follow(launch(), SelectLanguageActivity::class.java)
        tap(select.binding.layoutEnglish)
        waitUntil { select.binding.layoutConfirm.visibility == View.VISIBLE }
        tap(select.binding.tvContinue)
        // Offline, the continue tap must end with the hint showing the no-internet text.
        waitUntil { select.binding.tvSelectHint.text == app.getString(R.string.no_internet_connection) }
    }
}
