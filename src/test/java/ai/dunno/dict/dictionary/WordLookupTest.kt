/*
 * Looks up hotel through a word screen and checks both its entry and the history row it leaves. It
 * then types a new prefix and checks that the shown entries follow it.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.databases.history_database.model.History
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.fragment.HomeFragment
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: a word looked up from the search box shows its entry as you type, and a submitted search goes to history. */
@RunWith(RobolectricTestRunner::class)
class WordLookupTest {

    @Test
    fun lookupAsYouTypeAndHistory() {
        val context = RuntimeEnvironment.getApplication()
        DictionaryData.install(context)
        val activity = wordScreen("hotel")
        val home = activity.homeFragment!!
        val words = home.tuVungFragment.requireView()

        waitUntil("the entry of hotel") { "hotel" in shownTexts(words) }
        var history: List<History> = emptyList()
        waitUntil("hotel in history") {
            // getAllHistories answers through a callback, so each poll queries again and keeps the
            // latest list it received.
            HistorySQLiteDB.getInstance(context).handleHistory.getAllHistories(10) { history = it }
            history.isNotEmpty()
        }
        // The first row returned must be hotel with type w.
        assertEquals("hotel" to "w", history.first().word to history.first().type)

        home.setTextForSearchView("hors")
        waitUntil("horse while typing") { "horse" in shownTexts(words) }
        // Once horse shows for the prefix hors, hotel must be gone from the page.
        assertTrue("hotel" !in shownTexts(words))
    }
}
