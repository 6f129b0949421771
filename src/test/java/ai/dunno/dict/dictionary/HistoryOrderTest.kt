/*
 * Checks the order and de-duplication of the search history store through its callback-based API.
 * Entries are written with rising times, then read back in full and by type. One word is then
 * deleted and the rest are read again. Each read goes through await, which turns the callback into
 * a returned value while the main looper runs.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.databases.history_database.model.History
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Search history lists the latest search first, and a word searched again moves to the top. */
@RunWith(RobolectricTestRunner::class)
class HistoryOrderTest {

    /**
     * Starts an asynchronous read, then polls every 20 ms for up to 5 s, idling the main looper so
     * that a callback posted there can run. If no result arrives in time, result!! throws a
     * NullPointerException, so the callback must never deliver null.
     */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        start { result = it }
        val end = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        return result!!
    }

    @Test
    fun latestSearchFirstWithoutRepeats() {
        DictionaryData.install(RuntimeEnvironment.getApplication())
        val history = HistorySQLiteDB.getInstance(RuntimeEnvironment.getApplication()).handleHistory
        var time = 1000L
        // Times run from 1000 to 1003 and "present simple" gets 1004. Newest first, that gives
        // present simple, coffee, apple (1002, its second search), then bread, with apple listed
        // only once.
        for (word in listOf("apple", "bread", "apple", "coffee")) {
            history.insertHistory(History(word, time++, "w"))
            // The pause lets each background insert finish before the next one starts.
            Thread.sleep(50)
        }
        history.insertHistory(History("present simple", time, "g"))
        Thread.sleep(100)

        assertEquals(listOf("present simple", "coffee", "apple", "bread"),
            await<List<History>> { history.getAllHistories(10, it) }.map { it.word })
        assertEquals(listOf("coffee", "apple", "bread"),
            await<List<History>> { history.getHistoriesByType("w", it) }.map { it.word })

        // The time 0 here matches no stored entry, so the assertion below expects apple to be
        // removed even though its time differs.
        history.deleteSingleHistory(History("apple", 0, "w"))
        Thread.sleep(100)
        // Only "w" entries are read, so the "g" entry "present simple" is never part of this list.
        assertEquals(listOf("coffee", "bread"), await<List<History>> { history.getTags("w", 10, it) }.map { it.word })
    }
}
