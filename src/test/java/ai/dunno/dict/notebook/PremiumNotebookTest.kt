/*
 * Imports the premium "Ẩm thực" notebook through the Notebook tab helper and checks its four words
 * in sorted order, plus one entry's meaning and pronunciation.
 */
package ai.dunno.dict.notebook

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A premium notebook of the Notebook tab ("Ẩm thực") is filled with its words, meanings and pronunciations. */
@RunWith(RobolectricTestRunner::class)
class PremiumNotebookTest {

    @Test
    fun premiumNotebookHoldsItsWords() {
        val entries = importFromNotebookTab("Ẩm thực") { it.premiumCategoryAdapter }
        assertEquals(listOf("apple", "bread", "coffee", "water"), entries.map { it.word }.sorted())
        val bread = entries.first { it.word == "bread" }
        // Meaning and pronunciation are compared as one pair, so a failure shows both.
        assertEquals("bánh mì" to "/bred/", bread.mean to bread.pronounce)
    }
}
