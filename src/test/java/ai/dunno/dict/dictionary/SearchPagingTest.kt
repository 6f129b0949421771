/*
 * Checks paging of the word search in the dictionary opened with GlobalHelper.DB_NAME_VI. Each
 * page call reads groups of words for the text, records their offsets with updateOffset and
 * returns the first group. With three words starting with ho, the calls give two words, then one,
 * then none. After refresh, the next call gives the first page again.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.utils.app.GlobalHelper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Word search pages: each page continues where the last one ended, and a new query starts over. */
@RunWith(RobolectricTestRunner::class)
class SearchPagingTest {

    @Test
    fun pagesFollowEachOther() {
        val context = RuntimeEnvironment.getApplication()
        DictionaryData.install(context)
        val helper = DictionaryDB.initDB(context, GlobalHelper.DB_NAME_VI).getWordHelper

        fun page(text: String): List<String> {
            val groups = helper.searchWordObservable(text, 2).blockingFirst()
            // Each group's offset is updated with its index, which is what makes the next call
            // continue after this page.
            groups.forEachIndexed { index, words -> helper.updateOffset(words, index) }
            return groups.first().map { it.word }
        }

        val first = page("ho")
        val second = page("ho")
        assertEquals(2, first.size)
        assertEquals(1, second.size)
        assertEquals(setOf("horse", "hotel", "house"), (first + second).toSet())
        // A fourth call finds nothing left.
        assertTrue(page("ho").isEmpty())

        // refresh starts over, so the same words come back in the same order.
        helper.refresh()
        assertEquals(first, page("ho"))
    }
}
