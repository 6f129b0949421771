/*
 * Helpers shared by the notebook and UI tests: a wait that drives the main looper, a depth-first
 * view search, and an import of a catalogue notebook done the way the Notebook tab does it. The
 * import waits for the tab's list to load and taps the notebook. It then creates the service from
 * the start that the tap queued, waits for the service to stop itself, and reads the entries
 * stored under the notebook's name.
 */
package ai.dunno.dict.notebook

import ai.dunno.dict.adapter.notebook.NotebookAdapter
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.dictionary.DictionaryData
import ai.dunno.dict.dictionary.waitUntil
import ai.dunno.dict.fragment.NotebookFragment
import ai.dunno.dict.utils.async.ImportNotebookService
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, 50 ms of its clock at a time, until the check holds, or fails after 15 s (for loaded machines). */
fun waitFor(check: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (!check()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(10)
        // idleFor also advances the looper clock, so posts delayed up to 50 ms run too, which a
        // plain idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** The first view under a view, itself included, that passes the test. */
fun findView(view: View, test: (View) -> Boolean): View? {
    if (test(view)) return view
    // Depth-first with children in index order: a match anywhere in an earlier child's subtree
    // wins before later children are tried.
    if (view is ViewGroup) for (i in 0 until view.childCount) findView(view.getChildAt(i), test)?.let { return it }
    return null
}

/**
 * Imports the notebook NAME that one of the Notebook tab's lists (free or premium) offers, as a tap
 * on it does (the import service run to its end), and gives the entries stored in it.
 */
fun importFromNotebookTab(name: String, list: (NotebookFragment) -> NotebookAdapter?): List<Entry> {
    val app = RuntimeEnvironment.getApplication()
    DictionaryData.install(app)
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val notebooks = NotebookFragment()
    // commitNow attaches the fragment at once, so its lists can start loading before the wait.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, notebooks).commitNow()
    waitUntil("the notebook $name on the tab") { list(notebooks)?.dataList?.any { it.name == name } == true }

    notebooks.importClickCallback(list(notebooks)!!.dataList.first { it.name == name })
    // The tap only queues a service start. The service is built from that intent and created here.
    val service = Robolectric.buildService(ImportNotebookService::class.java, shadowOf(app).nextStartedService).create()
    waitUntil("the import") { shadowOf(service.get()).isStoppedBySelf }
    service.destroy()

    val db = HistorySQLiteDB.getInstance(app)
    // Entries are read from the local notebook that has the same name as the catalogue item.
    return db.handleEntry.getEntryBySimpleListSync(db.handleCategory.getCategoryByName(name)!!.entriesSimpleObjectList, 100)
}
