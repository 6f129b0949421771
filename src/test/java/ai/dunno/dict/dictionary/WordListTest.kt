/*
 * Imports the TOEIC 500 list from the notebook tab's free-category adapter and expects exactly
 * office and ticket; sorting makes their returned order irrelevant.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.notebook.importFromNotebookTab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 11: a word list of a level after the first (TOEIC 500) is added as a notebook holding each of its words. */
@RunWith(RobolectricTestRunner::class)
class WordListTest {

    @Test
    fun importAWordListAsANotebook() {
        assertEquals(listOf("office", "ticket"), importFromNotebookTab("TOEIC 500") { it.freeCategoryAdapter }.map { it.word }.sorted())
    }
}
