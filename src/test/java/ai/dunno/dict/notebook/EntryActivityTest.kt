/*
 * Seeds a notebook with 30 words and opens it in EntryActivity through the intent that
 * startActivity builds. It then checks the first page, the page count and the contents of the
 * second page. Words go in from w30 down to w01, so a first row of w01 shows the list was sorted
 * rather than left in insertion order.
 */
package ai.dunno.dict.notebook

import ai.dunno.dict.activity.notebook.EntryActivity
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A notebook opened in EntryActivity as NotebookFragment opens it: 25 entries a page, sorted, paged with the page buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class EntryActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = HistorySQLiteDB.getInstance(app)

    /**
     * Polls the check every 10 ms for up to 5 seconds. Each round idles the main looper so that
     * work posted to the main thread can run and change the result. Once the deadline passes, the
     * assertion fails the test.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun opensNotebookPagedAndSorted() {
        val name = "animals ${System.nanoTime()}"
        var created = false
        // Both callbacks set the flag, so the wait ends whether or not the insert worked; if no
        // notebook exists, the later getCategoryByName(name)!! is what fails.
        db.handleCategory.insertCategories(name, { created = true }, { created = true })
        waitFor { created }
        for (i in 30 downTo 1) {
            var done = false
            // Zero-padding keeps text order equal to number order, so w09 sorts before w10 and w01
            // comes first.
            val word = "w%02d".format(i)
            db.handleEntry.insertRemoveEntry(
                Entry(-1, System.currentTimeMillis(), "mean $i", "", "", 0, 0, "envi", word, 0),
                db.handleCategory.getCategoryByName(name)!!
            ) { _, _ -> done = true }
            waitFor { done }
        }
        ai.dunno.dict.utils.app.PrefHelper(app).setSortingModeNotebookOwner(2)

        // NotebookFragment starts it from its activity
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        EntryActivity.startActivity(host, db.handleCategory.getCategoryByName(name)!!)
        // Robolectric only records the intent that startActivity sent. Building EntryActivity from
        // it runs the screen with exactly the extras the production code put in.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(EntryActivity::class.java, intent).setup().get()
        waitFor { activity.entryAdapter?.dataList?.isNotEmpty() == true }

        // 30 words at 25 a page make 2 pages, the first one full.
        assertEquals(25, activity.entryAdapter!!.dataList.size)
        assertEquals("w01", activity.entryAdapter!!.dataList.first().word)
        assertEquals(2, activity.itemPageAdapter!!.totalPage)
        assertEquals(View.VISIBLE, activity.binding.layoutSelectPage.visibility)

        val pages = activity.binding.rvItemsPage
        // The page buttons are laid out asynchronously, so the holder for position 1 (the second
        // page) may not exist yet.
        waitFor { pages.findViewHolderForAdapterPosition(1) != null }
        ai.dunno.dict.dictionary.tap(pages.findViewHolderForAdapterPosition(1)!!.itemView)
        // The second page holds the remaining 30 − 25 = 5 words, w26 to w30.
        waitFor { activity.entryAdapter!!.dataList.size == 5 }
        assertEquals(listOf("w26", "w27", "w28", "w29", "w30"), activity.entryAdapter!!.dataList.map { it.word })
    }
}
