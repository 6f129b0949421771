package ai.dunno.dict.dictionary

import ai.dunno.dict.notebook.importFromNotebookTab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 11: the TOEIC 350 word list is added as a notebook holding its words that the dictionary has. */
@RunWith(RobolectricTestRunner::class)
class WordListTest {

    @Test
    fun importAWordListAsANotebook() {
        assertEquals(listOf("book", "meeting"), importFromNotebookTab("TOEIC 350") { it.freeCategoryAdapter }.map { it.word }.sorted())
    }
}
